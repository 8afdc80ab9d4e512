/*
 * A plain TextView subclass. Both constructors pass straight to TextView, and nothing is
 * overridden.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 海报上的角标文字(上映日期等)
 */
public class JZADScoreTextView extends TextView {

	public JZADScoreTextView(Context context) {
		super(context);
	}

	public JZADScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
