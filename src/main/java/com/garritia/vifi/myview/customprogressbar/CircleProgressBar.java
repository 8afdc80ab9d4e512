/*
 * A circular download button. The status picks a background drawable and an arc colour, and
 * drawing paints a clockwise arc from the top whose sweep follows the progress. DONE and FAILED
 * also set a short label. On FAILED the layout grows by a factor of 1.2 once and shrinks back when
 * the status leaves FAILED; index records whether the enlargement is in place.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 圆形下载进度条
 */
public class CircleProgressBar extends BaseProgressBar {
    private String circleColor = CIRCLE_GREEN;
    /**
     * Stroke width in pixels; half of it insets the arc so the stroke is not clipped at the edges.
     */
    private int progressStrokeWidth = 3;
    /**
     * 颜色
     */
    private final static String CIRCLE_GREEN = "#18b7c1";
    private final static String CIRCLE_RED = "#dc4242";

    /**
     * 弧形的矩阵区域
     */
    RectF oval;
    Paint paint;
    /**
     * 1 while the view is enlarged for FAILED, otherwise 0.
     */
    private int index = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval = new RectF();
        paint = new Paint();
    }

    @Override
    protected void handleStatusChanged(BtnStatus btnStatus) {
        // Downloading states draw green and paused states draw red. DONE, FAILED, CHECKED and
        // UNCHECKED reset progress to 0 so no arc shows, and READY keeps the previous colour.
        switch (btnStatus) {
            case READY:
                setBackgroundResource(com.garritia.vifi.R.drawable.download);
                break;
            case DOWNLOADING:
            case WAITING_TO_DOWNLOD:
                setBackgroundResource(com.garritia.vifi.R.drawable.download_pause);
                circleColor = CIRCLE_GREEN;
                break;
            case PAUSE:
            case WAITING_TO_PAUSE:
                setBackgroundResource(com.garritia.vifi.R.drawable.download_pause);
                circleColor = CIRCLE_RED;
                break;
            case DONE:
                setBackgroundResource(com.garritia.vifi.R.drawable.download_install);
                setProgress(0);
                break;
            case FAILED:
                setBackgroundResource(com.garritia.vifi.R.drawable.download_failed);
                setProgress(0);
                break;
            case CHECKED:
                setProgress(0);
                setBackgroundResource(com.garritia.vifi.R.drawable.checked);
                break;
            case UNCHECKED:
                setProgress(0);
                setBackgroundResource(com.garritia.vifi.R.drawable.unchecked);
                break;
            default:
                setBackgroundResource(com.garritia.vifi.R.drawable.download);
                break;

        }

    }

    @Override
    protected void hanldeOnDraw(Canvas canvas) {
        switch (mBtnStatus) {
            case DONE:
                setTextColor(mContext.getResources().getColor(com.garritia.vifi.R.color.app_item_str_color_04));
                setText("安装");
                // Undoes the FAILED enlargement: a 60 px side goes back to 50 px. setLayoutParams
                // requests a new layout, so the next draw sees the new size.
                if (index > 0) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) (params.height / 1.2);
                    params.width = (int) (params.width / 1.2);
                    setLayoutParams(params);
                    index--;
                }
                break;
            case FAILED:
                setTextColor(mContext.getResources().getColor(com.garritia.vifi.R.color.app_item_str_color_06));
                setText("重试");
                // Only the first draw in FAILED enlarges, for example from 50 px to 60 px; index
                // stops later redraws from growing the view again.
                if (index == 0) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) (params.height * 1.2);
                    params.width = (int) (params.width * 1.2);
                    setLayoutParams(params);
                    index++;
                }
                break;
            default:
                if (index > 0) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) (params.height / 1.2);
                    params.width = (int) (params.width / 1.2);
                    setLayoutParams(params);
                    index--;
                }
                setText("");
                break;

        }
        int width = this.getWidth();
        int height = this.getHeight();
        // The arc is fitted to the smaller side so it stays circular on a view that is not square.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setColor(Color.WHITE); // 设置画笔颜色
        paint.setStrokeWidth(progressStrokeWidth); // 线宽
        paint.setStyle(Paint.Style.STROKE);

        // Integer half of the stroke: a stroke of 3 insets the arc by 1 px.
        oval.left = progressStrokeWidth / 2; // 左上角x
        oval.top = progressStrokeWidth / 2; // 左上角y
        oval.right = width - progressStrokeWidth / 2; // 右下角x
        oval.bottom = height - progressStrokeWidth / 2; // 右下角y
        paint.setColor(Color.parseColor(circleColor));
        // In Android's clockwise angles -90 is the top; progress 25 of 100 sweeps 90 degrees to
        // the right side.
        canvas.drawArc(oval, -90, 360 * ((float) mProgress / (float) mMaxProgress),
                false, paint);

    }
}
