/*
 * A ViewPager that, during a drag, tells the ViewGroup given to setNestParent whether it may
 * intercept touches: a mostly horizontal move keeps events in this pager, a mostly vertical one
 * hands them back. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent run the same check,
 * each storing the down position and measuring moves from it, then leave the usual handling to
 * ViewPager. vol and videoList are public fields holding data for whoever uses the pager.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garritia.vifi.bean.Video_DataBean;
import com.garritia.vifi.bean.Video_Period_Bean;

import java.util.ArrayList;

public class ViewPagerItem extends ViewPager{

    private static final String TAG = "CustomHScrollView";
    private float mLastMotionX;
    private float mLastMotionY;
    private ViewConfiguration configuration;
    /**
     * Set only in the one-argument constructor; with the attribute constructor it stays 0, so any
     * move of a pixel or more passes the slop test.
     */
    private int mTouchSlop;
    /**
     * Stays null until setNestParent is called; while null, the checks below change nothing.
     */
    private ViewGroup parent;
    public Video_Period_Bean.Video_data.Vol vol;
    public ArrayList<Video_DataBean.VideoList.Video> videoList=new ArrayList<>();


    public ViewPagerItem(Context context) {
        super(context);
        configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    public ViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 必须调用该方法，指定ParentView。会在有效滚动时，
     * 请求ParentView不拦截该子View的TouchEvent事件序列，
     * 并指定自己消费该监听序列
     * @param parent
     */
    public void setNestParent(ViewGroup parent) {
        this.parent = parent;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored, so deltas grow from the start of the gesture
                // rather than from the last move.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaX means the finger moved left; both deltas are cut to ints, so 0.9
                // px counts as 0.
                int deltaX = (int) (mLastMotionX - x);
                int deltaY = (int) (mLastMotionY - y);

                // A move along one axis only (deltaX or deltaY 0) is skipped, which also keeps
                // deltaX from being a divisor of 0.
                if (deltaX != 0 && deltaY != 0) {
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1) {

                    }
                    //有效的水平移动
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1 && parent != null) {
                        // deltaY/deltaX is integer division: deltaX 40, deltaY 10 gives 0, below
                        // 1, so the parent is told not to intercept.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    //有效的垂直移动
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY/deltaX) > 1 && parent != null) {
                        // Example: deltaX 10, deltaY 25 gives 2, above 1, so the parent may
                        // intercept again; deltaY 15 gives exactly 1, so neither branch runs and
                        // the parent's state is left as it was.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                int deltaX = (int) (mLastMotionX - x);
                int deltaY = (int) (mLastMotionY - y);
                if (deltaX != 0 && deltaY != 0) {
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1) {

                    }
                    //有效的水平移动
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1 && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    //有效的垂直移动
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY/deltaX) > 1 && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                int deltaX = (int) (mLastMotionX - x);
                int deltaY = (int) (mLastMotionY - y);

                if (deltaX != 0 && deltaY != 0) {
                    //有效的水平移动
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1) {

                    }
                    //有效的水平移动
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY/deltaX) < 1 && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    //有效的垂直移动
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY/deltaX) > 1 && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

}
