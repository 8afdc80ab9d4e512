/*
 * Keeps one loading dialog in a static field, built from a caller's view on the first getInstance
 * call and reused until destroyDialog drops it. Show and hide requests go through that shared
 * dialog, while isDialogShow records whether a caller still wants it shown. A back press hides it
 * and marks it as closed by hand, so the next show request waits five seconds and then shows only
 * if no hide came in between.
 */
package com.garritia.vifi.widgets;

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
 * 自定义加载提示，
 */
public class CustomProgressDialog extends Dialog {
	private static Context mContext = null;
	private static CustomProgressDialog customProgressDialog = null;
	private Context context = null;
	private Boolean isDialogShow = false;
	private Boolean isManuallyTouch = false;

	
	private CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	private CustomProgressDialog(Context context, int theme) {
		super(context,theme);
	}

	/**
	 * Later calls only replace mContext; the first call's view and style stay, and customView is
	 * then ignored.
	 */
	public static synchronized CustomProgressDialog getInstance(Context context,View customView) {
		mContext = context;
		if (customProgressDialog == null) {
			customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
			customProgressDialog.setCanceledOnTouchOutside(false);
			// A view can have only one parent, so it is taken out of any earlier one; this clears
			// every child of that parent, not only this view.
			ViewGroup parent = (ViewGroup) customView.getParent();
			if (parent != null){
				parent.removeAllViewsInLayout();
			}
			customProgressDialog.setContentView(customView);
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			customProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		return customProgressDialog;
	}

	public static void destroyDialog(Context context) {
		if (null != customProgressDialog) {
			// Only drops the static references; it does not dismiss a dialog that is showing.
			customProgressDialog = null;
			mContext = null;
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog != null) {
		}
	}

	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public CustomProgressDialog setMessage(String strMessage) {
		if (customProgressDialog != null) {
			TextView tvMsg = (TextView) customProgressDialog
					.findViewById(R.id.id_tv_loadingmsg);

			if (tvMsg != null) {
				tvMsg.setText(strMessage);
			}
		}
		return customProgressDialog;
	}

	/**
	 * Passing true does nothing; only false asks for the dialog to show.
	 */
	public void showCustomProgressDialog(Boolean isFinish) {
		if (!isFinish) {
			isDialogShow = true;
			if (isManuallyTouch) {
				isManuallyTouch = false;
				if (customProgressDialog != null) {
					// After the user closed it by hand it shows again five seconds later, if still
					// wanted then, without holding the calling thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isDialogShow && customProgressDialog != null) {
								customProgressDialog.show();
							}
						}
					}, 5000);
				}
			} else {
				if (customProgressDialog != null) {
					customProgressDialog.show();
				}
			}
		}
	}

	public void hideCustomProgressDialog() {
		isDialogShow = false;
		if (customProgressDialog != null) {
			// hide keeps the window, so a later show can reuse it.
			customProgressDialog.hide();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only while a show is wanted; the key is still passed on to Dialog afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDialogShow) {
			isManuallyTouch = true;
			customProgressDialog.hide();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setIsManuallyTouch() {
		isManuallyTouch = true;
	}
	
	public Boolean getIsDialogShow () {
		return isDialogShow;
	}
}
