/*
 * Dims a view while it is pressed by changing its alpha on touch events.
 */
package com.garritia.vifi.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下效果：手指按下时视图变暗，抬起或取消时恢复。
 * Returns false so the touched view still receives its click.
 */
public class OnTouchEffectedListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float NORMAL_ALPHA = 1.0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so a second finger's pointer events fall to
        // default and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(NORMAL_ALPHA);
                break;
            // Move events keep the dimmed alpha, even when the finger slides off the view, until
            // an up or a cancel arrives.
            default:
                break;
        }
        return false;
    }
}
