/*
 * Makes each fling move the gallery by exactly one item, by turning the swipe direction into a
 * single d-pad key press.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 视频海报画廊：一次滑动只翻一张
 */
@SuppressWarnings("deprecation")
public class GalleryItem extends Gallery {

	public GalleryItem(Context context) {
		super(context);
	}

	public GalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe toward the right (end X past start X) acts like pressing left.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
