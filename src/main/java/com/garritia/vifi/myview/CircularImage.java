/*
 * Round image view: onDraw clips the canvas to a circle and lets NetworkImageView draw inside it.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A round picture: a Volley NetworkImageView (setImageUrl loads it) drawn inside the largest
 * circle that fits the view.
 */
public class CircularImage extends NetworkImageView {

    /**
     * One path is reused for every draw, so onDraw allocates nothing.
     */
    private final Path mClip = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A zero-sized view draws without a clip, since its circle would have zero radius.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        mClip.reset();
        // The radius is half the shorter side: a 200 by 100 view gets radius 50 centred at (100,
        // 50), so the left and right ends are cut away.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not affected.
        canvas.restoreToCount(save);
    }
}
