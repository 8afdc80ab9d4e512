/*
 * Contract for an indicator that follows a ViewPager: it binds to a pager, optionally at a start
 * page, and accepts an extra page-change listener.
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
