/*
 * Touch detector that reports gestures to a listener and tracks scaling.
 */
package com.garritia.vifi.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
