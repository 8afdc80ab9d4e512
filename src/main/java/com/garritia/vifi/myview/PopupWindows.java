/*
 * Wraps a PopupWindow that sizes itself to its content and drops below an anchor view with the
 * right edges lined up. setContentView must run before showRightPopDownWard, because showing reads
 * the content view back from the window in order to measure it. The outsideDismiss flag sets both
 * outside touchability and focusability.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 提示气泡：内容 View 弹在锚点 View 的下方、右边与锚点右边对齐。
 * 点在气泡上即关闭；outsideDismiss 为 true 时点在气泡外也关闭。
 */
public class PopupWindows {

	private final Context mContext;
	private final PopupWindow mWindow;

	public PopupWindows(Context context, boolean outsideDismiss) {
		mContext = context;
		mWindow = new PopupWindow(context);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(outsideDismiss);
		mWindow.setFocusable(outsideDismiss);
	}

	public void setContentView(int layoutResId) {
		// The layout is inflated with a null parent, so the layout file's root layout params are
		// not applied.
		View content = LayoutInflater.from(mContext).inflate(layoutResId, null);
		// A click anywhere on the content closes the popup.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mWindow.setContentView(content);
	}

	public void showRightPopDownWard(View anchor) {
		View content = mWindow.getContentView();
		// Measuring with UNSPECIFIED gives the content's natural width before it has been shown,
		// when its own width is still unknown.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// An offset of anchor width minus content width lines up the right edges. An anchor 200
		// wide with content 120 wide gives xOff 80. Content wider than the anchor gives a negative
		// offset, so it extends to the left.
		int xOff = anchor.getWidth() - content.getMeasuredWidth();
		mWindow.showAsDropDown(anchor, xOff, 0);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
