/*
 * Scroller subclass whose two startScroll overloads both use one duration, set through
 * setmScrollDuration. It changes timing only on a widget that scrolls with this Scroller.
 */
package com.garritia.vifi.gameModule.myview;

import android.content.Context;
import android.widget.Scroller;

/**
 * 控制 ViewPager 翻页动画时长的 Scroller（轮播图翻页放慢）
 */
public class GameViewPagerScroller extends Scroller {
    private int mScrollDuration = 1000;

    public GameViewPagerScroller(Context context) {
        super(context);
    }

    public void setmScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored, including one a pager computes itself. Every scroll
        // runs for mScrollDuration, 1000 ms unless changed.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
