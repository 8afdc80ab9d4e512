/*
 * A flat progress bar: a background colour chosen by status, with a filled rectangle from the left
 * edge to the progress width, both drawn through the BaseProgressBar hooks.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 文件功能：矩形进度条
 */
public class RectProgressBar extends BaseProgressBar {

	public RectProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void handleStatusChanged(BtnStatus btnStatus) {
		// Repeats what setStatus has already stored; it also sets the field when the base
		// constructor calls this hook.
		mBtnStatus = btnStatus;
		switch (btnStatus) {
		case READY:
			setBackgroundResource(com.garritia.vifi.R.color.color_eeeeee);
			// READY and DONE clear the progress so the fill disappears; the other states keep the
			// current width.
			setProgress(0);
			break;
		case DOWNLOADING:
		case WAITING_TO_DOWNLOD:
			setBackgroundResource(com.garritia.vifi.R.color.color_eeeeee);
			break;
		case PAUSE:
		case WAITING_TO_PAUSE:
			setBackgroundResource(com.garritia.vifi.R.color.color_eeeeee);
			break;
		case DONE:
			setBackgroundResource(com.garritia.vifi.R.color.color_e65758);
			setProgress(0);
			break;
		case FAILED:
			setBackgroundResource(com.garritia.vifi.R.color.color_eeeeee);
			break;
		default:
			setBackgroundResource(com.garritia.vifi.R.color.color_eeeeee);
			break;

		}

	}

	@Override
	protected void hanldeOnDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getPaintColor());
		p.setStyle(Paint.Style.FILL);
		int currentWid = getCurrentProgressWidth();

		// Full height, from 0 to the progress width: 40 of 100 on a 300 px wide view fills 120 px.
		RectF r1 = new RectF(0, 0, currentWid, getHeight());

		canvas.drawRect(r1, p);
	}

	 private String getStringByRid(int rid) {
		return mContext.getResources().getString(rid);
	}
	private int getPaintColor() {
		return getColorByRid(com.garritia.vifi.R.color.color_e65758);
	}
	private int getColorByRid(int rid) {
		return mContext.getResources().getColor(rid);
	}
}
