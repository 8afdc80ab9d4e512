/*
 * Draws a square dashed ring of 72 short dashes. A light gray full circle is the background, and a
 * white arc drawn over it from the top runs clockwise. The arc's sweep is progress times 1/72 of a
 * turn. setProgress only stores the value, so a redraw has to be requested before a change shows.
 */
package com.garritia.vifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    /**
     * Number of dashes around the ring and also the number of progress steps in a full turn.
     */
    private final int COUNT = 72;
    /**
     * Dash length in pixels, also used as the dash phase.
     */
    private final int WITH = 3;
    private int progress = 0;
    private Paint mPaint = new Paint();
    private Paint mCirclePaint = new Paint();

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mPaint.setColor(Color.LTGRAY);
        mPaint.setAntiAlias(true);
        // Half of this 16 px stroke (8 px) is taken off the radius and used as the arc rectangle's
        // inset, so the stroke stays inside the view.
        mPaint.setStrokeWidth(16);
        mPaint.setStyle(Paint.Style.STROKE);

        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(16);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No redraw and no clamping here; 72 or more draws the whole ring.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * onDraw takes the radius from the width and the centre from both sides, so it depends on
     * height matching width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写该方法，让高度和宽度一致
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PathEffect effects = null;
        // 获取圆周长
        double C = 2 * Math.PI * ((float) (canvas.getWidth() / 2) - mPaint.getStrokeWidth() / 2);
        //虚线间隔：周长减去所有点的长度后平均分配
        float value = (float) (C - COUNT * WITH) / COUNT;
        // Example: width 200 gives radius 100 - 8 = 92, circumference about 578.05, and gap
        // (578.05 - 216) / 72 ≈ 5.03, so 72 dashes of 3 px fill the ring evenly.
        effects = new DashPathEffect(new float[]{WITH, value}, WITH);
        mPaint.setPathEffect(effects);
        mCirclePaint.setPathEffect(effects);
        //设置画笔底色
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (float) (canvas.getWidth() / 2) - mPaint.getStrokeWidth() / 2, mPaint);

        //设置进度画笔弧度 从-90度（顶部）开始
        RectF rect = new RectF(8f, 8f, canvas.getWidth() - 8, canvas.getHeight() - 8);
        // Integer arithmetic gives progress * 5 degrees; for example, progress 18 sweeps 90
        // degrees, a quarter turn clockwise from the top.
        canvas.drawArc(rect, -90, getProgress() * 360 / COUNT, false, mCirclePaint);
    }
}
