/*
 * Extends the swipe-menu list with a header and a footer built in code. onTouchEvent drives both:
 * moves at the top resize the header, a fast upward move at the last row starts loading, and
 * lifting the finger either starts a refresh or closes the header. mPullRefreshing and
 * mPullLoading block a second request until stopRefresh or stopLoadMore is called, and onScroll
 * records the item count that the bottom test needs. The footer is attached only by setAdapter.
 */
package com.garritia.vifi.busModule.MyView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuListView;
import com.garritia.vifi.busModule.widgets.xlistview.XListViewFooter;

/**
 * A SwipeMenuListView (rows swipe left to show their menu) with pull-down refresh and a
 * "load more" footer. Pulling down at the top shows the header with the last refresh time;
 * releasing it past its height calls IXListViewListener.onRefresh, and the header stays until
 * stopRefresh. With load enabled, tapping the footer or pulling up at the bottom calls onLoadMore
 * until stopLoadMore. Given no height limit (inside a ScrollView) it is as tall as all its rows.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

    /**
     * Minimum upward travel, in pixels, within a single move event; mLastY is updated on every
     * event, so the distance is not summed over the gesture.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Pull moves the header by this fraction of the finger's travel. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no previous position. The next event then takes its own position, so its delta is 0
     * rather than being measured from -1.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    private final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContent;
    private final TextView mHintView;
    private final TextView mTimeView;
    /**
     * 60dp converted to pixels (120 px at density 2.0). It is both the pull distance past which a
     * release refreshes and the header height held while refreshing.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private final XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    private int mTotalItemCount;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super; setOnScrollListener is not overridden, so a later call by a
        // caller replaces this listener and mTotalItemCount stops updating.
        super.setOnScrollListener(this);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setText("下拉刷新");
        mTimeView = new TextView(context);
        mTimeView.setVisibility(View.GONE);
        mHeaderContent.addView(mHintView);
        mHeaderContent.addView(mTimeView);
        // The header content starts at height 0; pulling sets its height.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter as a non-selectable header, so it is always position 0, which
        // the getFirstVisiblePosition() == 0 tests rely on.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Under UNSPECIFIED, for example inside a ScrollView, ListView measures only its first
            // row. An AT_MOST bound makes it measure every row, and the shift keeps the size
            // inside the 30 bits a MeasureSpec keeps for size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, once, so it stays below the rows.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // This does not clear mPullRefreshing, so a refresh in progress still has to end
            // through stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears mPullLoading so a load that is still running does not block the next one.
            // Taps go through startLoadMore, which ignores them while a load is running.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Shown under the header hint as the last refresh time. */
    public void setRefreshTime(String time) {
        if (time == null || time.length() == 0) {
            mTimeView.setVisibility(View.GONE);
        } else {
            mTimeView.setText("最后更新：" + time);
            mTimeView.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the refresh started by a pull: the header closes. */
    public void stopRefresh() {
        // Acts only after startRefresh, so calling it when no refresh is running leaves the header
        // unchanged.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHintView.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Ignored unless a load is running; the reset footer lets the next pull or tap load again.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, so an upward drag can only shrink the header until it
        // is closed.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled finger travel to the current height. For example, a 90 px downward move
        // adds 50 px, because the caller divides by 1.8.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHintView.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list at its top, so the header stays in view and the position-0 tests keep
        // holding.
        setSelection(0);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHintView.setText("正在加载...");
        setHeaderHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // While the header is open, any move at the top resizes it, in either direction.
                // While it is closed, only a downward move opens it, so upward scrolling at the
                // top behaves normally.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading
                        && getLastVisiblePosition() == mTotalItemCount - 1 && deltaY < -PULL_LOAD_MORE_DELTA) {
                    // Requires the last position, which is the footer once it is attached, and a
                    // single upward move of more than 50 px. startLoadMore immediately replaces
                    // READY with LOADING.
                    mFooterView.setState(XListViewFooter.STATE_READY);
                    startLoadMore();
                }
                break;
            default:
                mLastY = -1;
                // On release at the top, a header pulled past mHeaderHeight starts a refresh and
                // anything shorter closes. For example, 150 px against 120 px refreshes and 100 px
                // closes. During a refresh nothing here changes, so the header stays open.
                if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event is passed on in every case, so the swipe menu and normal scrolling still see
        // it.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the total is kept, and it counts the header and footer views.
        mTotalItemCount = totalItemCount;
    }

    /** Receives the refresh and load-more requests. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
