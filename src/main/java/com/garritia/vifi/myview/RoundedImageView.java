/*
 * Clips the image's drawing to the largest circle centred in the view. The circle path is rebuilt
 * on every size change, and onDraw clips to it. Before the first size change the path is empty,
 * and the image draws unclipped.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像/图标：内容裁成内切圆显示
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The radius is half the shorter side. A 100×60 view gets radius 30, centred at (50, 30).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clip.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Restoring to the saved count removes the clip, so later drawing on this canvas is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
