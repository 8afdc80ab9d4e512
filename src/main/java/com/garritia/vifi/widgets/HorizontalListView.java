/*
 * Keeps attached only the rows that cover the visible width, and lays them out again on each
 * layout pass. onLayout takes dx, the step from the current to the next scroll x, and drops rows
 * pushed off either side into a reuse queue. It then fills gaps from the adapter and places the
 * remaining rows end to end from mDisplayOffset. Dragging, flinging, scrollTo and setSelection
 * only change mNextX or the Scroller and request a layout, and onLayout keeps requesting layouts
 * while the Scroller runs. Scroll state shared by the gesture callbacks and layout is guarded by
 * synchronizing on the view.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out from left to right. Only the rows in view are attached; rows that scroll out
 * are kept for reuse as convertView. Rows are measured at their own width (wrap_content) and the
 * list's height. Dragging and flinging scroll it; a tap on a row calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the row just left of the first attached one (-1 at the start). */
    private int mLeftViewIndex = -1;
    /** Adapter position of the row just right of the last attached one. */
    private int mRightViewIndex = 0;
    /** Scroll position in pixels: the current one and the one the next layout moves to. */
    private int mCurrentX;
    private int mNextX;
    /** Largest scroll position, known once the last row has been laid out. */
    private int mMaxX = Integer.MAX_VALUE;
    /** Offset of the first attached row from the left edge (0 or negative). */
    private int mDisplayOffset = 0;
    /** Row width, taken from the first measured row; used by setSelection. */
    private int mItemWidth = 0;
    /**
     * Position waiting for the first known row width before it can be scrolled to; -1 means none.
     */
    private int mPendingSelection = -1;
    /**
     * Set by the data observer and used up by the next onLayout, which rebuilds the rows.
     */
    private boolean mDataChanged = false;

    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Rows removed from either end, handed back to the adapter as convertView; a row may come back
     * at any position.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();

    /**
     * onChanged keeps the scroll position and defers the rebuild to the next layout, while
     * onInvalidated jumps back to the start at once.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The observer moves from the old adapter to the new one, and the list restarts at
            // position 0.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    /**
     * Scrolls so that the row at position is the first one shown. Positions below 0 show the
     * start; positions past the end show the end.
     */
    @Override
    public synchronized void setSelection(int position) {
        if (mAdapter == null) {
            return;
        }
        if (position < 0) {
            position = 0;
        }
        if (mItemWidth <= 0) {
            // Not laid out yet: the scroll is made by the first layout that knows a row width.
            mPendingSelection = position;
            requestLayout();
            return;
        }
        // For example, with 120-pixel rows, position 3 scrolls to 360; positions past the end are
        // clamped to mMaxX during layout. The width used is the first measured row's width for
        // every row.
        scrollTo(position * mItemWidth);
    }

    /**
     * Moves to the given scroll position in pixels.
     */
    public synchronized void scrollTo(int x) {
        mScroller.forceFinished(true);
        // Any running fling is stopped first, and the zero-length scroll makes the next
        // computeScrollOffset jump straight to x.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0, 0);
        requestLayout();
    }

    private synchronized void reset() {
        // Clears the scroll and row state but keeps mItemWidth and any pending selection.
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        // A row without layout params gets wrap_content width and match_parent height.
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int widthSpec;
        // A fixed row width is measured exactly; otherwise the width may be at most the list's
        // width. The height is always at most the list's height.
        if (params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        // Only the first measured row sets mItemWidth; later rows never change it.
        if (mItemWidth <= 0) {
            mItemWidth = child.getMeasuredWidth();
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Example: at mCurrentX 300, a data change clears all rows and indexes, then sets mNextX
        // to 300 so the rows are rebuilt from the start and scrolled back to where the user was.
        if (mDataChanged) {
            // Keep the scroll position, rebuild the rows from the changed data.
            int oldCurrentX = mCurrentX;
            reset();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling or scrollTo is running, its current position replaces mNextX.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Scrolling is clamped to the range 0 to mMaxX. mMaxX stays at Integer.MAX_VALUE until the
        // last row has been laid out, so forward scrolling has no bound until then.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // Example: from 100 to 130 gives dx -30, so every row moves 30 pixels left.
        int dx = mCurrentX - mNextX;
        // Rows are removed first so their views can be reused by the fill, and positioning comes
        // last so it can apply dx to the final set of rows.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // A selection saved before any row was measured is turned into a zero-length scroll now
        // that mItemWidth is known; the check below then requests the layout that applies it.
        if (mPendingSelection >= 0 && mItemWidth > 0) {
            int position = mPendingSelection;
            mPendingSelection = -1;
            mScroller.forceFinished(true);
            mScroller.startScroll(mNextX, 0, position * mItemWidth - mNextX, 0, 0);
        }
        // While the Scroller has not finished, each pass posts another layout, and this drives a
        // fling frame by frame.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        // Rows are filled to the right from the last row's right edge, then to the left from the
        // first row's left edge; both edges are 0 when no row is attached.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Rows are added while the right edge, shifted by dx, is still short of the view's width
        // and adapter rows remain.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mMaxX is the content width minus the view width. Example: mCurrentX 200, right
                // edge 900 and width 480 give 620. It is 0 when the content is narrower than the
                // view.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // A mLeftViewIndex of -1 means no row comes before the first attached one. Each prepended
        // row moves mDisplayOffset left by its width, so the existing rows keep their place.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A row whose right edge, after dx, is at or left of 0 is out of view. mDisplayOffset
        // grows by its width, so the next row starts where it did.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // On the right, a row whose left edge, after dx, reaches the view's width is out of view,
        // and mRightViewIndex steps back so it is fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Rows are placed end to end from the updated offset at their measured sizes, each
            // with its top at 0.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get each event first, and the gesture detector sees every event as well; the
        // event counts as handled if either one used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(float velocityX) {
        synchronized (HorizontalListView.this) {
            // The velocity is negated so a right-to-left fling (negative velocityX) moves the
            // scroll x forward. The fling is bounded to the range 0 to mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown() {
        // A new touch-down stops a running fling, and returning true keeps the detector following
        // the gesture.
        mScroller.forceFinished(true);
        return true;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which scrolls toward later
                // rows.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    // Child i is adapter position mLeftViewIndex + 1 + i; for example,
                    // mLeftViewIndex 4 and i 2 give position 7.
                    int position = mLeftViewIndex + 1 + i;
                    if (getOnItemClickListener() != null) {
                        performItemClick(child, position, mAdapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Rows use wrap_content width and fill the list's height unless they say otherwise.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used for rows added without params of their own, matching the default in
        // addAndMeasureChild.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
