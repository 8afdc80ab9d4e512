package com.garritia.vifi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for the next page when the last row comes into view. One
 * request at a time: the next one waits for onLoadMoreComplete(); setCanLoadMore(false) stops
 * asking (no more pages).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mCanLoadMore = true;
    private boolean mIsLoading = false;

    public LoadMoreListView(Context context) {
        super(context);
        // The view is its own scroll listener. Another setOnScrollListener call replaces it, and
        // load-more stops.
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** The page asked for has arrived (or failed): the next one may be asked for. */
    public void onLoadMoreComplete() {
        mIsLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never asks. At most one request goes out per onLoadMoreComplete(), and
        // none go out after setCanLoadMore(false).
        if (mOnLoadMoreListener != null && mCanLoadMore && !mIsLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // This is set before the call, so a listener that completes synchronously leaves the
            // flag cleared.
            mIsLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
