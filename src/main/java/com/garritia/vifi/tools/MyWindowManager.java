/*
 * Manages two overlay views added through the system WindowManager and keeps them in static
 * fields, so each exists at most once per process. createSmallWindow adds a wrap-content view at
 * the bottom right that removes itself when tapped. createBigWindow adds a full-width strip 68 dp
 * high at the bottom holding a BusByNewView. Its content shows only when DbTools.getAllCllBusInfos
 * is non-empty, and a close button and a small image swap the pager out and back in. The remove
 * methods detach a view and null its field so create can build it again. getUsedPercentValue
 * reports memory use from /proc/meminfo and ActivityManager.
 */
package com.garritia.vifi.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.ui.layout.BusByNewView;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 悬浮窗口工具
 */
public class MyWindowManager {

	/**
	 * 小型悬浮窗口View的实例
	 */
	private static View smallWindow;

	/**
	 * 大型悬浮窗口View的实例
	 */
	private static View bigWindow;
	/**
	 * Looked up from bigWindow in createBigWindow and left set after removeBigwindow; the
	 * visibility methods guard on bigWindow, not on these.
	 */
	private static TextView close_Button;
    private static ImageView colse_Small_ImageView;
    private static BusByNewView busViewPager;
	/**
	 * 小型悬浮窗口LayoutParams的实例
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * 大型悬浮窗口LayoutParams的实例
	 */
	private static LayoutParams bigWindowParams;

	/**
	 * 用于控制悬浮窗口的显示和隐藏
	 */
	private static WindowManager mWindowManager;

	/**
	 * 用于获取手机可用内存
	 */
	private static ActivityManager mActivityManager;

	private final static String TAG = MyWindowManager.class.getSimpleName();
    /**
     * Set only in createBigWindow from whether bus entries exist; removeBigwindow and
     * setBigWindowGone leave it unchanged.
     */
    public static boolean isShow = false;
	/**
	 * 创建小型悬浮窗,即小球
	 */
	public static void createSmallWindow(final Context context) {
		// Repeat calls do nothing until removeSmallWindow clears the field.
		if (smallWindow == null) {
			smallWindow = LayoutInflater.from(context).inflate(R.layout.small_window_layout, null);
            smallWindow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    removeSmallWindow(context);
				}
			});
            // Fills the shared cache, so getWindowManager later returns this same instance.
            mWindowManager = getWindowManager(context);
			// The fields below overwrite whatever the params from ViFiApplication held, on each
			// creation.
			smallWindowParams = ViFiApplication.getInstance().getWindowParams();
            // TYPE_PHONE is a system overlay type, which needs the system alert window permission.
            smallWindowParams.type = LayoutParams.TYPE_PHONE;
            smallWindowParams.format = PixelFormat.RGBA_8888;
			/**
			 * FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL(40) ：该Window不会获取焦点，但可以接收触摸事件
			 * */
			smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			// Anchors the view to the bottom-right corner, so x and y offsets count from there.
			smallWindowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			smallWindowParams.width = LayoutParams.WRAP_CONTENT;
			smallWindowParams.height = LayoutParams.WRAP_CONTENT;
			mWindowManager.addView(smallWindow, smallWindowParams);
		}
	}

	/**
	 * 将小悬浮窗口从屏幕上移除
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * 创建大悬浮窗,
	 */
	public static void createBigWindow(final Context context) {
		if (bigWindow == null) {
			WindowManager windowManager = getWindowManager(context);
			bigWindow = LayoutInflater.from(context).inflate(R.layout.big_window_layout, null);
			close_Button = (TextView) bigWindow.findViewById(R.id.big_window_close_button);
            colse_Small_ImageView = (ImageView) bigWindow.findViewById(R.id.imageView5);
            busViewPager = (BusByNewView) bigWindow.findViewById(R.id.bus_content_view);
            // Content is chosen once at creation; the small image is hidden in both branches, so
            // with no entries all three children start gone.
            if(DbTools.getAllCllBusInfos().size()>0) {
            	isShow = true;
            	busViewPager.initdata();
				close_Button.setVisibility(View.VISIBLE);
				busViewPager.setVisibility(View.VISIBLE);
				colse_Small_ImageView.setVisibility(View.GONE);
			}else{
				isShow = false;
				close_Button.setVisibility(View.GONE);
				busViewPager.setVisibility(View.GONE);
				colse_Small_ImageView.setVisibility(View.GONE);
			}
			close_Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The small image shown here restores the pager on tap only if entries exist
					// at that moment.
					close_Button.setVisibility(View.GONE);
					busViewPager.setVisibility(View.GONE);
					colse_Small_ImageView.setVisibility(View.VISIBLE);
				}
			});
			colse_Small_ImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(DbTools.getAllCllBusInfos().size()>0) {
						close_Button.setVisibility(View.VISIBLE);
						busViewPager.setVisibility(View.VISIBLE);
						colse_Small_ImageView.setVisibility(View.GONE);
					}
				}
			});
			// Built once and reused whenever the big window is re-created.
			if (bigWindowParams == null) {
				bigWindowParams = new LayoutParams();
				bigWindowParams.type = LayoutParams.TYPE_TOAST;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				/**
				 * FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL(40) ：该Window不会获取焦点，但可以接收触摸事件
				 * */
				bigWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
				bigWindowParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
				bigWindowParams.width = LayoutParams.MATCH_PARENT;
				// dp2px converts 68 dp to pixels for the current screen density.
				bigWindowParams.height =  CommonTools.dp2px(68);
			}
			windowManager.addView(bigWindow, bigWindowParams);
		}
	}

	private static void initViewPager(ViewPager busViewPager) {

	}

	/**
	 * 将大悬浮窗口从屏幕上移除
	 */
	public static void removeBigwindow(Context context) {
		if (bigWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bigWindow);
			bigWindow = null;
		}
	}

	/**
	 * 是大悬浮窗口消失
	 */
	public static void setBigWindowGone() {
		if (bigWindow != null) {
			// The root and all children are hidden; setBigWindowVisible restores them without
			// checking DbTools.
			bigWindow.setVisibility(View.GONE);
			busViewPager.setVisibility(View.GONE);
			close_Button.setVisibility(View.GONE);
			colse_Small_ImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是大悬浮窗口显现
	 */
	public static void setBigWindowVisible() {
		if (bigWindow != null) {
			bigWindow.setVisibility(View.VISIBLE);
			// Reloads the pager data before it is made visible again.
			busViewPager.initdata();

			busViewPager.setVisibility(View.VISIBLE);
			close_Button.setVisibility(View.VISIBLE);
			colse_Small_ImageView.setVisibility(View.GONE);
		}
	}

	public static boolean isBigWindowNull() {
		if (bigWindow == null)
			return true;
		else
			return false;
	}

	/**
	 * 是否有小悬浮窗口显示在屏幕上
	 */
	public static boolean isSmallWindowShowing() {
		return smallWindow != null;
	}

	/**
	 * 是否有大悬浮窗口显示在屏幕上
	 */
	public static boolean isBigWindowShowing() {
        // Reports the flag from creation time, not whether bigWindow is attached.
        return isShow;
    }

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager
	 */
	private static ActivityManager getActivityManager(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

	/**
	 * 计算已使用内存的百分比，并返回。
	 */
	public static String getUsedPercentValue(Context context) {
		String dir = "/proc/meminfo";//声明文件地址
		try {
			FileReader fr = new FileReader(dir);//创建文件读取流
			BufferedReader br = new BufferedReader(fr, 2048);
			// Reads only the first line, which must hold "MemTotal:"; if not, indexOf gives -1,
			// substring throws, and the fallback below is returned.
			String memoryLine = br.readLine();	//按指定的字符缓冲流读取文件一行的数据
			String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
			br.close();	//关闭输入流
			// Drops every non-digit, e.g. "MemTotal:  2048000 kB" becomes 2048000, a size in kB.
			long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
			// availMem is in bytes, so dividing by 1024 gives kB to match the total.
			long availableSize = getAvailableMemory(context) / 1024;
			// E.g. total 2048000 and available 512000 give 1536000 / 2048000 * 100 = 75, returned
			// as "75%".
			int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
			return percent + "%";
		} catch (Exception e) {
		}
		// Any failure, including a null first line, ends here with this fixed label.
		return "悬浮框";
	}

	/**
	 * 获取当前可用内存，返回数据以字节为单位。
	 * 
	 * @param context
	 *            可传入应用程序上下文。
	 * @return 当前可用内存。
	 */
	private static long getAvailableMemory(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		getActivityManager(context).getMemoryInfo(mi);
		return mi.availMem;
	}
}
