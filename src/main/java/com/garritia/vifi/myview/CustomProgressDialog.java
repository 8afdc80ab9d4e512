/*
 * Keeps one full-screen progress dialog in a static field. getInstance builds it on the first call
 * from the given view and returns that same object afterwards, ignoring any later view, until
 * destroyDialog clears the field. The show and hide methods act on that static instance and track
 * in isDialogShow whether showing is wanted. When the user closes it with the back key, the next
 * show request is deferred by 5 seconds and dropped if hide runs first.
 */
package com.garritia.vifi.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.vifi.R;

/**
 * 一个自定义的进度Dialog，以单例方式使用
 */
public class CustomProgressDialog extends Dialog {
	/**
	 * 进度条的view
	 */
	private static CustomProgressDialog customProgressDialog = null;
	/**
	 * 上下文,通过getInstance()得到当前的上下文
	 */
	private static Context mContext = null;
	private Context context = null;
	/**
	 * True between a show request and the next hide; read by the back-key handler and the delayed
	 * show.
	 */
	private Boolean isDialogShow = false;
	/**
	 * Set by a back-key close or by setIsManuallyTouch; consumed by the next show request.
	 */
	private Boolean isManuallyTouch = false;

	private CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
		
	}

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 得到CustomProgressDialog对象Instance
	 * @param context
	 * @param view 对话框显示的内容
	 * @return
	 */
	public synchronized static CustomProgressDialog getInstance(Context context, View view) {
		mContext = context;
		if (customProgressDialog == null) {
			customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
			customProgressDialog.setCanceledOnTouchOutside(false);
			// A view can have only one parent, so it is detached first; removeAllViewsInLayout
			// clears every child of that parent, not only this view.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
			customProgressDialog.setContentView(view);
			// The window fills the screen and its content is centered.
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			customProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return customProgressDialog ;
	}

	/**
	 *将dialog置空
	 */
	public static void destroyDialog(Context context) {
		if (customProgressDialog != null) {
			// Only drops the references; a dialog still showing is not dismissed here.
			customProgressDialog = null;
			mContext = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	/**
	 * 标题暂不支持，直接返回当前对话框
	 *
	 * @param strTitle
	 * @return
	 */
	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * setMessage 设置信息。
	 *
	 * @param strMessage
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		if (customProgressDialog != null) {
			// The message goes into id_tv_loadingmsg of the content view; a view without that id
			// makes the call a no-op.
			TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
			if (tvMsg != null) {
				tvMsg.setText(strMessage);
			}
		}
		return customProgressDialog;
	}

	/**
	 * 让对话框被看见 显示进度条
	 * @param isFinish
	 */
	public void showCustomProgressDialog(Boolean isFinish) {
		// Passing true does nothing; it does not hide the dialog.
		if (!isFinish) {
			isDialogShow = true;
			// After the user closed it by hand, the next show comes 5 seconds later, if still
			// wanted then, without blocking the calling thread.
			if (isManuallyTouch == true) {//手动关闭过进度框时，延迟后再显示
				isManuallyTouch = false;
				if (customProgressDialog != null) {
					// The Handler binds to the calling thread's looper, so this must be called
					// from a thread that has one, normally the UI thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isDialogShow && customProgressDialog != null) {
								customProgressDialog.show();
							}
						}
					}, 5000);
				}
			} else if (customProgressDialog != null) {
				customProgressDialog.show();
			}
		}
	}

	/**
	 * 让对话框不被看见 隐藏进度条
	 */
	public void hideCustomProgressDialog() {
		isDialogShow = false;
		if (customProgressDialog != null) {
			customProgressDialog.hide();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only acts while a show is wanted; it hides instead of dismissing, so the same instance
		// can be shown again.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDialogShow == true) {
			isManuallyTouch = true;
			customProgressDialog.hide();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 手动关闭等待框
	 */
	public void setIsManuallyTouch(){
		isManuallyTouch = true;
	}
	/**
	 * 得到进度对话框是否被看见的状态
	 * @return
	 */
	public Boolean getIsDialogShow() {
		return isDialogShow;
	}

}
