/*
 * A ViewDragHelper moves the surface horizontally between its closed left (the left padding) and
 * its open left (padding minus the bottom view's width). On release it settles to one of them, and
 * computeScroll drives that animation. dispatchSwipeEvent turns the surface position into a Status
 * and reports only changes to listeners. mLastStatus also tells onLayout where to put the surface.
 * A GestureDetector fed the same touches turns taps into item clicks or closing, and double taps
 * into DoubleClickListener calls.
 */
package com.garritia.vifi.busModule.widgets.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that can be swiped left to show a menu behind it. The first child is the menu (bottom view,
 * kept at the right edge), the last child is the surface that slides. Listeners hear the opening
 * and closing; a double tap is reported with whether it hit the surface.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Middle is any surface position between fully closed and fully open.
     */
    public enum Status {
        Middle, Open, Close
    }

    private final ViewDragHelper mDragHelper;
    private final GestureDetector mGestureDetector;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private DoubleClickListener mDoubleClickListener;
    private boolean mSwipeEnabled = true;
    /**
     * The status last reported to listeners; onLayout reads it so an open row stays open across
     * relayouts.
     */
    private Status mLastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragHelperCallback);
        mGestureDetector = new GestureDetector(context, new SwipeDetector());
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
        mDoubleClickListener = doubleClickListener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    /**
     * With one child there is no bottom view, the drag distance is 0 and the row cannot open.
     */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /**
     * The surface travels exactly the bottom view's width, e.g. a 200 px menu means 200 px of
     * travel.
     */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        // Example with padding 0 and a 200 px menu: left 0 is Close, -200 is Open, and -80 is
        // Middle.
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == getPaddingLeft() - getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null) {
            return;
        }
        // A row last seen in Middle is laid out closed.
        int offset = mLastStatus == Status.Open ? -getDragDistance() : 0;
        int l = getPaddingLeft() + offset;
        surface.layout(l, getPaddingTop(), l + surface.getMeasuredWidth(), getPaddingTop() + surface.getMeasuredHeight());
        if (bottomView != null) {
            // The bottom view is pinned to the right edge inside the padding, where the sliding
            // surface uncovers it.
            int r = getMeasuredWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), getPaddingTop(), r, getPaddingTop() + bottomView.getMeasuredHeight());
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int dest = getPaddingLeft() - getDragDistance();
        // When smoothSlideViewTo starts a motion, computeScroll animates it. Otherwise, or when
        // smooth is false, the surface jumps and the change is reported at once.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, dest, getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Shifts by the difference, e.g. from left -50 to dest -200 is an offset of -150.
            surface.offsetLeftAndRight(dest - surface.getLeft());
            dispatchSwipeEvent();
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int dest = getPaddingLeft();
        if (smooth && mDragHelper.smoothSlideViewTo(surface, dest, getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(dest - surface.getLeft());
            dispatchSwipeEvent();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each redraw; when no settling is left, the final position is reported, and
        // unchanged statuses return early in dispatchSwipeEvent.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchSwipeEvent();
        }
    }

    /**
     * Tells the listeners when the row has become fully open or fully closed.
     */
    private void dispatchSwipeEvent() {
        Status status = getOpenStatus();
        if (status == mLastStatus) {
            return;
        }
        // Reaching Open or Close is reported first. Leaving Close reports onStartOpen and leaving
        // Open reports onStartClose. A jump straight from Close to Open reports only onOpen.
        if (status == Status.Open) {
            for (SwipeListener l : mSwipeListeners) {
                l.onOpen(this);
            }
        } else if (status == Status.Close) {
            for (SwipeListener l : mSwipeListeners) {
                l.onClose(this);
            }
        } else if (mLastStatus == Status.Close) {
            for (SwipeListener l : mSwipeListeners) {
                l.onStartOpen(this);
            }
        } else if (mLastStatus == Status.Open) {
            for (SwipeListener l : mSwipeListeners) {
                l.onStartClose(this);
            }
        }
        mLastStatus = status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragHelper.processTouchEvent(ev);
        }
        // Returns true once the helper sees a drag begin, taking the rest of the gesture away from
        // child views.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        // Every event reaches the gesture detector as well as the drag helper. Returning true
        // keeps the whole gesture coming here.
        mGestureDetector.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        return true;
    }

    private final ViewDragHelper.Callback mDragHelperCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged; the bottom view stays put.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range of 0, when there is no bottom view, leaves the helper no horizontal room to
            // drag.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getDragDistance();
            int max = getPaddingLeft();
            // Example with padding 0 and a 200 px menu: -250 becomes -200, 30 becomes 0, and -120
            // is kept.
            return Math.max(min, Math.min(left, max));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is pinned to the top padding.
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            for (SwipeListener l : mSwipeListeners) {
                // leftOffset is measured from the closed position, so it is negative while
                // opening, e.g. -200 when fully open.
                l.onUpdate(SwipeLayout.this, left - getPaddingLeft(), 0);
            }
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : mSwipeListeners) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int openedLeft = getPaddingLeft() - getDragDistance();
            // Any leftward fling opens and any rightward fling closes. Without velocity the nearer
            // end wins: with midpoint -100, release at -120 opens and at -80 closes.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < (getPaddingLeft() + openedLeft) / 2);
            mDragHelper.settleCapturedViewAt(open ? openedLeft : getPaddingLeft(), getPaddingTop());
            invalidate();
        }
    };

    /**
     * Climbs to the nearest AdapterView, keeping the last View below it as the list row that
     * contains this layout. It then clicks that row's item as the list would.
     */
    private void performAdapterViewItemClick() {
        ViewParent t = getParent();
        View row = this;
        while (t != null && !(t instanceof AdapterView)) {
            if (t instanceof View) {
                row = (View) t;
            }
            t = t.getParent();
        }
        if (t != null) {
            AdapterView<?> view = (AdapterView<?>) t;
            int p = view.getPositionForView(row);
            if (p != AdapterView.INVALID_POSITION) {
                // The position minus the first visible position gives the row's child index in the
                // list.
                view.performItemClick(view.getChildAt(p - view.getFirstVisiblePosition()), p,
                        view.getAdapter().getItemId(p));
            }
        }
    }

    private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report taps and double taps.
            return true;
        }

        /**
         * A tap on a closed row is the list's item click; a tap on an open row closes it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (getOpenStatus() == Status.Close) {
                performAdapterViewItemClick();
            } else {
                close();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mDoubleClickListener != null) {
                View surface = getSurfaceView();
                // Only x is tested, so on an open row a double tap over the uncovered menu reports
                // false.
                boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
            }
            return true;
        }
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * Called on every drag or settle step; topOffset is always 0 here.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }
}
