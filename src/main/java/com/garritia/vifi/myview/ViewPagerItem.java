/*
 * A ViewPager meant to sit inside another scrollable container, deciding gesture by gesture
 * whether that container may intercept touches. dispatchTouchEvent, onInterceptTouchEvent and
 * onTouchEvent each record the ACTION_DOWN position. On each ACTION_MOVE they compare the total
 * displacement since that point with the system touch slop. A mostly horizontal drag asks the
 * parent given to setNestParent not to intercept, and a clearly vertical drag lets it intercept
 * again. The event then continues to the ViewPager's own handling.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garritia.vifi.bean.VideoDataBean;
import com.garritia.vifi.bean.VideoPeriodBean;

import java.util.ArrayList;

public class ViewPagerItem extends ViewPager {
    private static final String TAG = "CustomHScrollView";
    private float mLastMotionX;
    private float mLastMotionY;

    //要嵌套的parent
    private ViewGroup parent;
    public ArrayList<VideoDataBean.VideoList.Video> videoList = new ArrayList<VideoDataBean.VideoList.Video>();
    public VideoPeriodBean.Video_data.Vol vol;

    public ViewPagerItem(Context context) {
        super(context);
        configuration = ViewConfiguration.get(getContext());
        // Distance in pixels a finger must travel before a move counts as a drag.
        mTouchSlop = configuration.getScaledTouchSlop();
    }


    public ViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewConfiguration configuration;

    private int mTouchSlop;

    //设置parent
    public void setNestParent(ViewGroup parent) {
        // With no parent set, the move checks still run but no intercept request is made.
        this.parent = parent;
    }

    // 重写dispatchTouchEvent方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN updates the start point, so later deltas are the total travel
                // since the finger went down, not the step between events.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                /** 在向右或者向左移动的时候是否超出系统的TouchSlop**/    // 获得X轴的移动距离
                int deltaX = (int) (mLastMotionX - x);    // 获得Y轴的移动距离
                int deltaY = (int) (mLastMotionY - y);    // 当deltaX不为0且deltaY不为0的时候
                // Both deltas must be nonzero, which keeps the divisions below from dividing by
                // zero; a purely horizontal or purely vertical move changes nothing.
                if (deltaX != 0 && deltaY != 0) {
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1) {

                    }
                    // deltaY / deltaX is integer division, so a result below 1 means |deltaY| <
                    // |deltaX|. With deltaX = 20, deltaY = 5 and a slop of 8, the parent is told
                    // not to intercept.
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1
                            && parent != null) {        // 在这里触发水平移动，便请求parent及其parent不要拦截touch事件
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // In integer division a result above 1 needs |deltaY| of at least twice
                    // |deltaX|. With deltaX = 10, deltaY = 15 gives 1 and neither branch fires,
                    // while deltaY = 25 gives 2 and the parent may intercept again.
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY / deltaX) > 1
                            && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                /** 在向右或者向左移动的时候是否超出系统的TouchSlop**/    // 获得X轴的移动距离
                int deltaX = (int) (mLastMotionX - x);    // 获得Y轴的移动距离
                int deltaY = (int) (mLastMotionY - y);    // 当deltaX不为0且deltaY不为0的时候
                // Same test as in dispatchTouchEvent, repeated as the event reaches interception.
                if (deltaX != 0 && deltaY != 0) {
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1) {

                    }
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1
                            && parent != null) {        // 在这里触发水平移动，便请求parent及其parent不要拦截touch事件
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY / deltaX) > 1
                            && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
        }
        // Returns the ViewPager's own decision; the parent requests above do not change it.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                /** 在向右或者向左移动的时候是否超出系统的TouchSlop**/    // 获得X轴的移动距离
                int deltaX = (int) (mLastMotionX - x);    // 获得Y轴的移动距离
                int deltaY = (int) (mLastMotionY - y);    // 当deltaX不为0且deltaY不为0的时候
                // Same test again, for moves that reach the pager's own onTouchEvent.
                if (deltaX != 0 && deltaY != 0) {
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1) {

                    }
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY / deltaX) < 1
                            && parent != null) {        // 在这里触发水平移动，便请求parent及其parent不要拦截touch事件
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY / deltaX) > 1
                            && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
        }
        return super.onTouchEvent(ev);
    }
}
