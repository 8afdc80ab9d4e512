/*
 * Shows the download state only as the view's text label, or for UNCHECKED and CHECKED as a check
 * icon with no background. handleStatusChanged first restores the normal background and removes
 * any compound drawable, so each status starts clean, and then sets the label; the drawing hook
 * adds nothing.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garritia.vifi.R;

/**
 * 带文字的进度条
 */
public class TextProgressBar extends BaseProgressBar {

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void handleStatusChanged(BtnStatus btnStatus) {
		mBtnStatus = btnStatus;
		setBackgroundResource(R.drawable.app_download_normal);
		this.setCompoundDrawables(null, null, null, null);
		switch (btnStatus) {
		case READY:
			setText(R.string.download_ready);
			break;
		case DOWNLOADING:
			setText(R.string.download_pause);
			break;
		case PAUSE:
			setText(R.string.download_go_on);
			break;
		case DONE:
			setText(R.string.download_install);
			break;
		case FAILED:
			setText(R.string.download_retry);
			break;
		case WAITING_TO_DOWNLOD:
			setText(R.string.download_pause);
			break;
		case WAITING_TO_PAUSE:
			setText(R.string.download_go_on);
			break;
		case UNCHECKED:
			setText("");
			// Resource 0 removes the background, so only the icon on the right shows.
			this.setBackgroundResource(0);
			this.setCompoundDrawables(null, null,
					getCheckDrawable(R.drawable.unchecked), null);
			break;
		case CHECKED:
			setText("");
			this.setBackgroundResource(0);
			this.setCompoundDrawables(null, null,
					getCheckDrawable(R.drawable.checked), null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void hanldeOnDraw(Canvas canvas) {
	}

	private String getStringByRid(int rid) {
		return mContext.getResources().getString(rid);
	}

	private int getPaintColor() {
		return getColorByRid(R.color.color_e65758);
	}

	private int getColorByRid(int rid) {
		return mContext.getResources().getColor(rid);
	}

	private Drawable getCheckDrawable(int checkDrawableId) {
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// its minimum size before it is returned.
		Drawable drawable = getResources().getDrawable(checkDrawableId);
		// 第一个 0 是距左边距离，第二个 0 是距上边距离，后两个是图片的最小宽高
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}
}
