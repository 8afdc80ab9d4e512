/*
 * A pill-shaped download bar. The filled part grows in three stages: a segment of the left
 * half-circle, then a rectangle, then a segment of the right half-circle. Each stage is chosen
 * from the progress width against the radius r = height / 2. After the fill, a status label is
 * painted onto the canvas. Status changes set the background drawable and copy the status into
 * this class's own field, which the label code reads.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.CommonTools;

/**
 * 绘制左右两边都是圆角的弧,中间是一个矩阵的进度条
 */
public class RoundProgressBar extends BaseProgressBar {
	private static final String TAG = RoundProgressBar.class.getSimpleName();
	/**
	 * Hides the base field of the same name; handleStatusChanged copies each new status here, and
	 * drawText reads this copy.
	 */
	private BtnStatus mBtnStatus = BtnStatus.READY;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 当前进度条的状态发生改变时调用,根据状态设置背景
	 */
	@Override
	protected void handleStatusChanged(BtnStatus btnStatus) {
		mBtnStatus = btnStatus;
		// The label is painted in drawText, so the TextView's own text is cleared and its colour
		// reset; READY then switches the colour to red.
		setTextColorByRid(com.garritia.vifi.R.color.white);
		setText("");
		switch (btnStatus) {
		case READY:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_ready_2);
			setTextColorByRid(com.garritia.vifi.R.color.color_d13030);
			setProgress(0);
			break;
		case DOWNLOADING:
		case WAITING_TO_DOWNLOD:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_background_2);
			break;
		case PAUSE:
		case WAITING_TO_PAUSE:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_background_2);
			break;
		case DONE:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_install_2);
			setProgress(0);
			break;
		case FAILED:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_background_2);
			break;
		case CHECKED:
			setProgress(0);
			setBackgroundResource(R.drawable.checked);
			break;
		case UNCHECKED:
			setProgress(0);
			setBackgroundResource(R.drawable.unchecked);
			break;
		default:
			setBackgroundResource(com.garritia.vifi.R.drawable.download_ready_2);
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
		// With height 40 and width 200 (r = 20), a fill width of 10 is stage 1, 100 is stage 2 and
		// 190 is stage 3; any width beyond 200 gives 0 and draws no fill.
		int currentStage = getCurrentStage(currentWid);
		switch (currentStage) {
		case 1:
			drawLeftArc(canvas, currentWid, p);
			break;
		case 2:
			// Past the left cap, the cap is drawn whole: a width of r gives a 90 degree included
			// angle, which makes a full half disc, and the rectangle continues from it.
			drawLeftArc(canvas, getHeight() / 2, p);
			drawMidRect(canvas, currentWid, p);
			break;
		case 3:
			drawLeftArc(canvas, getHeight() / 2, p);
			// In stage 3 the rectangle is drawn to w - r, where the right cap starts.
			drawMidRect(canvas, getWidth() - getHeight() / 2, p);
			drawRightArc(canvas, currentWid, p);
			break;
		}
		drawText(canvas, p);
	}

	/**
	 * 绘制左边的圆弧
	 */
	private void drawLeftArc(Canvas canvas, int currentWid, Paint p) {
		// With useCenter false and a FILL paint, the arc is filled as the segment cut off by its
		// chord, and that chord lies at x = currentWid.
		canvas.drawArc(getLeftOval(), getLeftStartAngle(currentWid),
				getLeftSweepAngle(currentWid), false, p);
	}

	/**
	 * 绘制中间矩形函数
	 */
	private void drawMidRect(Canvas canvas, int currentWid, Paint p) {
		int radio = getHeight() / 2;
		// From the left cap's centre line at x = r to currentWid, full height 2r.
		Rect r1 = new Rect(radio, 0, currentWid, radio * 2);
		canvas.drawRect(r1, p);
	}

	/**
	 * 绘制右边半圆角
	 */
	private void drawRightArc(Canvas canvas, int currentWid, Paint p) {
		Path path = new Path();
		int width = getWidth();
		int radio = getHeight() / 2;
		double rightIncludedAngle = getRightIncludedAngle(currentWid);
		// With θ the right included angle, the chord points on the right circle lie at x = (w - r)
		// + r·sinθ, which equals currentWid, and at y = r ± r·cosθ; extLen is that r·cosθ.
		double extLen = radio * Math.cos(rightIncludedAngle * Math.PI / 180);
		path.moveTo(width - radio, 0);
		// The path runs from the circle's top, clockwise to the upper chord point, straight down
		// the chord, clockwise again to the bottom, then back up to the start. This fills the part
		// of the right circle between x = w - r and currentWid.
		path.arcTo(getRightOval(), -90, (float) rightIncludedAngle);
		path.lineTo(currentWid, (float) (radio + extLen));
		path.arcTo(getRightOval(), 90 - (float) rightIncludedAngle,
				(float) rightIncludedAngle);
		path.lineTo(width - radio, 0);
		canvas.drawPath(path, p);
	}

	/**
	 * 绘制文字到canvas中
	 */
	private void drawText(Canvas canvas, Paint p) {
		// cutRadio is the pixel value CommonTools.sp2px gives for mTextSize. The label starts that
		// far left of the centre, and its baseline sits half that far below the middle.
		float cutRadio = CommonTools.sp2px(mTextSize);
		p.setTextSize(mTextSize);
		p.setColor(Color.WHITE);
		float x = getWidth() / 2 - cutRadio;
		float y = getHeight() / 2 + cutRadio / 2 - 3;// 3是为了文字再稍微矫正一下
		// READY draws in the bar's red on its light background, and the other states draw in
		// white; CHECKED and UNCHECKED draw no label.
		switch (mBtnStatus) {
		case READY:
			p.setColor(getPaintColor());
			canvas.drawText(getStringByRid(com.garritia.vifi.R.string.download_ready), x, y, p);
			break;
		case DOWNLOADING:
		case WAITING_TO_DOWNLOD:
			canvas.drawText(getStringByRid(com.garritia.vifi.R.string.download_pause), x, y, p);
			break;
		case PAUSE:
		case WAITING_TO_PAUSE:
			canvas.drawText(getStringByRid(com.garritia.vifi.R.string.download_go_on), x, y, p);
			break;
		case DONE:
			canvas.drawText(getStringByRid(com.garritia.vifi.R.string.download_install), x, y, p);
			break;
		case FAILED:
			canvas.drawText(getStringByRid(com.garritia.vifi.R.string.download_retry), x, y, p);
			break;
		}
	}

	private void setTextColorByRid(int rid) {
		setTextColor(mContext.getResources().getColor(rid));
	}

	private RectF getLeftOval() {
		int radio = getHeight() / 2;
		return new RectF(0, 0, radio * 2, radio * 2);
	}

	private RectF getRightOval() {
		int width = getWidth();
		int height = getHeight();
		return new RectF(width - height, 0, width, height);
	}

	private float getLeftStartAngle(int currentWid) {
		double leftIncludedAngle = getLeftIncludedAngle(currentWid);
		return (float) (180 - leftIncludedAngle);
	}

	private float getLeftSweepAngle(int currentWid) {
		return (float) (2 * getLeftIncludedAngle(currentWid));
	}

	private double getLeftIncludedAngle(int currentWid) {
		int radio = getHeight() / 2;
		// Angle in degrees between the horizontal and the chord point at x = currentWid on the
		// left circle. With r = 20: width 0 gives acos(1) = 0, width 10 gives acos(0.5) = 60, so
		// the arc runs from 120 to 240 degrees, and width 20 gives 90.
		return (180 * Math.acos(((double) radio - currentWid) / radio) / Math.PI);
	}

	private double getRightIncludedAngle(int currentWid) {
		int radio = getHeight() / 2;
		int width = getWidth();
		// Zero where the right cap starts (currentWid = w - r) and 90 at the full width. With w =
		// 200 and r = 20, a width of 190 gives asin(0.5) = 30 degrees.
		return (180 * Math.asin(((double) radio - width + currentWid) / radio) / Math.PI);
	}

	private void print(String content) {
		Log.i(TAG, content);
	}

	// 1: 左边圆弧, 2: 中间矩形, 3: 右边圆弧, 0: 超出宽度
	private int getCurrentStage(int currentWid) {
		int width = getWidth();
		int radio = getHeight() / 2;
		int stage = 0;
		// Boundaries are inclusive: a width exactly equal to r is still stage 1, and one equal to
		// w - r is still stage 2.
		if (currentWid <= radio) {
			stage = 1;
		} else if (currentWid <= width - radio) {
			stage = 2;
		} else if (currentWid <= width) {
			stage = 3;
		}
		return stage;
	}

	private String getStringByRid(int rid) {
		return mContext.getResources().getString(rid);
	}

	private int getPaintColor() {
		return mContext.getResources().getColor(com.garritia.vifi.R.color.color_ed4d4a);
	}
}
