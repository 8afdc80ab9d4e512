/*
 * Draws a download button whose filled part grows with progress as a rounded bar, with a status
 * label. handleStatusChanged records each new BtnStatus, picks the background drawable, and either
 * sets the view's own text or clears it. hanldeOnDraw then fills the width from
 * getCurrentProgressWidth and draws a label on the canvas for the statuses whose text was cleared.
 * READY and DONE reset progress to zero and use the normal background; the other statuses use the
 * pause background.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.CommonTools;

/**
 * 圆角的进度条
 */
public class RoundRectProgressBar extends BaseProgressBar {

    /**
     * This class's own copy of the last status, read by drawText to pick the canvas label; it
     * starts as READY, so no canvas label is drawn before the first status change.
     */
    private BtnStatus mBtnStatus = BtnStatus.READY;

    /**
     * Radius in pixels, used for both the x and y corner radii; setCornerRadius only stores it, so
     * a new value shows on the next draw.
     */
    private int mCornerRadius = 10;

    public RoundRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        this.mCornerRadius = radius;
    }

    @Override
    protected void handleStatusChanged(BtnStatus btnStatus) {
        mBtnStatus = btnStatus;
        switch (btnStatus) {
            case READY:
                this.setBackgroundResource(R.drawable.app_download_normal);
                this.setText(R.string.download_ready);
                this.setProgress(0);
                break;
            case DOWNLOADING:
                setText("");
                this.setBackgroundResource(R.drawable.app_download_pause);
                break;
            case PAUSE:
                this.setText("");
                this.setBackgroundResource(R.drawable.app_download_pause);
                break;
            case DONE:
                this.setBackgroundResource(R.drawable.app_download_normal);
                this.setText(R.string.download_install);
                this.setProgress(0);
                break;
            case FAILED:
                this.setBackgroundResource(R.drawable.app_download_pause);
                break;
            case WAITING_TO_PAUSE:
                setText("");
                this.setBackgroundResource(R.drawable.app_download_pause);
                break;
            case WAITING_TO_DOWNLOD:
                setText("");
                this.setBackgroundResource(R.drawable.app_download_pause);
                break;
            default:
                this.setBackgroundResource(R.drawable.app_download_normal);
                break;
        }
    }

    @Override
    protected void hanldeOnDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getPaintColor());
        paint.setStyle(Paint.Style.FILL);

        int width = getCurrentProgressWidth();
        RectF rect = new RectF(0, 0, width, getHeight());
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        // The plain rectangle squares off the right end of the rounded fill so the leading edge
        // looks flat, but it stops one radius short of the view's right edge so the final corners
        // stay round. Example with a view 200 wide and radius 10: a fill of 120 gets a rect over
        // 10..120 with a square end; a fill of 195 is cut to 190, leaving 190..195 rounded.
        int width1 = 0;
        if (width >= this.getWidth() - mCornerRadius) {
            width1 = this.getWidth() - mCornerRadius;
        } else {
            width1 = width;
        }
        RectF rect2 = new RectF(mCornerRadius, 0, width1, getHeight());
        canvas.drawRect(rect2, paint);

        drawText(canvas, paint);
    }

    private void drawText(Canvas canvas, Paint paint) {
        float textSize = CommonTools.sp2px(mTextSize);
        paint.setTextSize(textSize);
        // The same Paint is reused, so the colour changes to black only after both fill shapes are
        // drawn.
        paint.setColor(Color.BLACK);
        // The text starts one text size left of centre, and its baseline sits half a text size
        // below the middle, less 3 px. With width 200, height 60 and a 30 px text size, x is 70
        // and y is 42.
        float bottomX = getWidth() / 2 - textSize;
        float bottomY = getHeight() / 2 + textSize / 2 - 3;
        // Only statuses whose text was cleared in handleStatusChanged get a canvas label; READY
        // and DONE keep the text set there and fall to default.
        switch (mBtnStatus) {
            case DOWNLOADING:
                canvas.drawText(getStringByRid(R.string.download_pause), bottomX, bottomY,
                        paint);
                break;
            case PAUSE:
                canvas.drawText(getStringByRid(R.string.download_go_on), bottomX, bottomY,
                        paint);
                break;
            case FAILED:
                canvas.drawText(getStringByRid(R.string.download_retry), bottomX, bottomY,
                        paint);
                break;
            case WAITING_TO_PAUSE:
                canvas.drawText(getStringByRid(R.string.download_go_on), bottomX, bottomY,
                        paint);
                break;
            case WAITING_TO_DOWNLOD:
                canvas.drawText(getStringByRid(R.string.download_pause), bottomX, bottomY,
                        paint);
                break;
            default:
                break;
        }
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
}
