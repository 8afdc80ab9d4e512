/*
 * Contract for a detector that consumes motion events, reports gestures, and says whether scaling
 * is underway.
 */
package com.garritia.vifi.micro.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean isScaling();

	public boolean onTouchEvent(MotionEvent event);

	public void setOnGestureListener(OnGestureListener listener);

}
