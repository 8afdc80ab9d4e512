/*
 * A ViewPager that stores a parent ViewGroup given through setNestParent and the system touch
 * slop, and overrides no touch handling. The touch slop is read only in the one-argument
 * constructor.
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

@SuppressLint({"ClickableViewAccessibility", "ResourceAsColor"})
public class ViewPagerItem extends ViewPager {
    private static final String TAG = "CustomHScrollView";
    private ViewGroup parent;
    private float mLastMotionX;
    private float mLastMotionY;
    private ViewConfiguration configuration;
    private int mTouchSlop;

    public ViewPagerItem(Context context) {
        super(context);

        configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public ViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    // Keeps only the reference; nothing in this class reads it.
    public void setNestParent(ViewGroup parent) {
        this.parent = parent;
    }



}
