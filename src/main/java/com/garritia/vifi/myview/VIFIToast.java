/*
 * Shows a short-lived status popup in the middle of the screen: a layout with an optional state
 * icon and a line of text, added straight to the WindowManager and removed after a delay by a
 * Timer. The makeToast factories build an instance from the application context. The private
 * constructor inflates the view, sets the icon and text, and fills the window parameters, all into
 * static fields shared by every instance. show() adds the view and schedules its removal. The
 * static mIsShow flag makes both construction and show() do nothing while a popup from this class
 * is on screen.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

import java.util.Timer;
import java.util.TimerTask;

/*******************************
 * 类的介绍:用户自定义Toast
 *******************************/
public class VIFIToast {

    private static WindowManager.LayoutParams mParams;
    private static WindowManager mWdm;
    private static View mToastView;
    private static Timer mTimer;
    /**
     * Set in show() and cleared only after the view has been removed; while it is true, new
     * instances keep the old view and parameters, and show() does nothing.
     */
    private static boolean mIsShow = false;
    private static Toast mToast;

    /**
     * Icon states passed to setStatus; STATE_NONE and any value not listed here hide the icon.
     */
    public static final int STATE_NONE = 4;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_GET_VB = 5;
    public static final int STATE_WARNING = 3;
    public static final int STATE_FAILED = 2;
    /**
     * Chooses the time on screen in show(): true gives 2500 ms, false gives 1000 ms.
     */
    private static boolean mShowTime;

    public static final boolean LENGTH_SHORT = false;
    public static final boolean LENGTH_LONG = true;

    private static VIFIToast vivititledialog;

    /*******************************
     * 类的介绍:这是一个自定义的title弹窗
     *
     * @param context   上下文对象
     * @param toastType 图标的状态
     * @param text      显示的文本
     * @param showTime  是否长时间显示
     *******************************/
    private VIFIToast(Context context, int toastType, String text, boolean showTime) {
        // While a popup is showing, the shared fields are left as they are, so the returned
        // instance refers to the current popup's view.
        if (!mIsShow) {
            mShowTime = showTime;
            mWdm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // A fresh Timer for each build; show() schedules the removal task on it.
            mTimer = new Timer();
            View view = createView(context);
            // The Toast object only hosts the inflated view and is never shown; its view is what
            // gets added to the window later.
            mToastView = createCustomToast(view).getView();
            setStatus(mToastView, toastType);
            setText(mToastView, text);
            setParams();
        }
    }

    /**
     * 构建一个自定义的Toast
     */
    public static VIFIToast makeToast(int imageStatus, String text) {
        // Every factory passes LENGTH_LONG, so popups made through them stay for 2500 ms.
        VIFIToast toast = new VIFIToast(ViFiApplication.getContext(), imageStatus, text, LENGTH_LONG);
        return toast;
    }


    public static VIFIToast makeToast(int toastType, int resId) {
        Context context = ViFiApplication.getContext();
        // The string is resolved before construction; an unknown resource id makes getString
        // throw.
        String text = context.getResources().getString(resId);
        VIFIToast toast = new VIFIToast(ViFiApplication.getContext(), toastType, text, LENGTH_LONG);
        return toast;
    }

    public static VIFIToast makeToast(String text) {
        return makeToast(STATE_NONE, text);
    }

    public static VIFIToast makeToast(int resId) {
        return makeToast(STATE_NONE, resId);
    }

    private static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.app_vifi_title_dialog, null);

        return view;
    }

    // 这里已经设置布局文件了，传递的view对象是自定义布局的view
    private static Toast createCustomToast(View view) {
        Context context = view.getContext();
        context = view.getContext();
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        return toast;
    }

    private static void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.anim_view;
        // A TYPE_TOAST window that can take neither focus nor touches, so input goes to the window
        // beneath; FLAG_KEEP_SCREEN_ON keeps the screen on while the popup is visible.
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.CENTER;
    }

    public void show() {
        if (!mIsShow) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);
            // The TimerTask runs on the Timer's own thread, so removal is handed to
            // ViFiApplication.runInMainThread. mIsShow is cleared only after removeView, so no new
            // popup can be built before then.
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    ViFiApplication.runInMainThread(new Runnable() {

                        @Override
                        public void run() {
                            mWdm.removeView(mToastView);
                            mIsShow = false;
                        }
                    });
                }
            }, mShowTime ? 2500 : 1000);
        }
    }

    /**
     * 根据状态设置title的图标
     *
     * @param view         title的View
     * @param signalstatus title的状态，未知状态时隐藏图标
     */
    private static void setStatus(View view, int signalstatus) {
        ImageView vifiIcon = (ImageView) view
                .findViewById(R.id.app_vifi_title_icon);
        vifiIcon.setVisibility(View.VISIBLE);
        // Value 1 gives the success icon, 2 failed, 3 warning and 5 the gain icon; STATE_NONE (4)
        // falls to default, and the icon is set to GONE.
        switch (signalstatus) {
            case STATE_SUCCESS:
                vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_success);
                break;
            case STATE_FAILED:
                vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_failed);
                break;
            case STATE_WARNING:
                vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_warning);
                break;

            case STATE_GET_VB:
                vifiIcon.setImageResource(R.drawable.gain_vb_icon);
                break;

            default:
                vifiIcon.setVisibility(View.GONE);
                break;
        }
    }

    public static void setText(View view, String text) {
        TextView app_vifi_title_text = (TextView) view.findViewById(R.id.app_vifi_title_text);
        // Skips silently when the layout has no text view with that id.
        if (app_vifi_title_text != null) {
            app_vifi_title_text.setText(text);
        }
    }

}
