/*
 * Adapts the parent list's no-argument refresh and load-more callbacks to a listener that receives
 * this list. It also turns a numeric load state into enabling or disabling pull-to-load.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.garritia.vifi.busModule.MyView.pulltorefresh.PullToRefreshSwipeMenuListView;

/**
 * 旧视频页的下拉刷新、加载更多列表：PullToRefreshSwipeMenuListView，回调带上列表本身。
 * 结束时调用 stopRefresh()，以及 stopLoadMore(0 还有更多 / 2 没有更多：底部隐藏，不再加载 / 3 复位)。
 */
public class XListView extends PullToRefreshSwipeMenuListView {

	/** stopLoadMore 的参数：没有更多 */
	private static final int NO_MORE = 2;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(final IXListViewListener l) {
		// The wrapper keeps l and forwards each event with XListView.this. l must not be null,
		// because the wrapper calls it on every event.
		super.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh(XListView.this);
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore(XListView.this);
			}
		});
	}

	/**
	 * @param state 0 还有更多，2 没有更多，3 复位
	 */
	public void stopLoadMore(int state) {
		// Ends the footer's loading state first. Only state 2 then turns pull-to-load off; 0, 3
		// and any other value leave it enabled.
		stopLoadMore();
		setPullLoadEnable(state != NO_MORE);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh(XListView xListView);

		void onLoadMore(XListView xListView);
	}
}
