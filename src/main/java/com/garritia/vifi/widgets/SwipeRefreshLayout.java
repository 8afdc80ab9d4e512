/*
 * Subclasses the support library's SwipeRefreshLayout so that each instance, built in code or from
 * XML, cycles its spinner through three red shades.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新：support 库的 SwipeRefreshLayout，带应用的进度颜色。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xffd13030, 0xffe65758, 0xffed4d4a);
    }
}
