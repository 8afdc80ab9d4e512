package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的 ListView。
 * 列表在顶部时下拉超过刷新距离松手，回调 onRefresh；点击底部“查看更多”回调 onLoadMore。
 * 结束时调用 stopRefresh()，以及 stopLoadMore(0 还有更多 / 2 没有更多 / 3 复位)。
 */
public class XListView extends ListView {

	/** stopLoadMore 的参数 */
	public static final int LOAD_MORE = 0;
	public static final int NO_MORE = 2;
	public static final int RESET = 3;

	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;

	private LinearLayout headerView;
	private TextView headerHintTextView;
	private TextView headerTimeTextView;
	private TextView footerView;

	private float lastY = -1;
	private int headerHeight = 0;
	private int refreshDist;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;
	private boolean pullLoadEnable = false;
	private boolean noMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		refreshDist = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerHintTextView = new TextView(context);
		headerHintTextView.setText("下拉刷新");
		headerTimeTextView = new TextView(context);
		headerTimeTextView.setVisibility(View.GONE);
		headerView.addView(headerHintTextView);
		headerView.addView(headerTimeTextView);
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = refreshDist / 4;
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 开启后底部显示“查看更多” */
	public void setPullLoadEnable(boolean enable) {
		if (enable == pullLoadEnable) {
			return;
		}
		pullLoadEnable = enable;
		if (enable) {
			addFooterView(footerView, null, false);
		} else {
			removeFooterView(footerView);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeTextView.setText("最后更新：" + time);
		headerTimeTextView.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		pullRefreshing = false;
		headerHintTextView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/**
	 * @param state 0 还有更多，2 没有更多，3 复位
	 */
	public void stopLoadMore(int state) {
		pullLoading = false;
		noMore = state == NO_MORE;
		footerView.setText(noMore ? "没有更多了" : "查看更多");
	}

	private void startLoadMore() {
		if (pullLoading || noMore || mListener == null) {
			return;
		}
		pullLoading = true;
		footerView.setText("正在加载...");
		mListener.onLoadMore(this);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		android.view.ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = headerHeight;
		headerView.setLayoutParams(lp);
		if (!pullRefreshing) {
			headerHintTextView.setText(headerHeight >= refreshDist ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!pullRefreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		default:
			lastY = -1;
			if (!pullRefreshing && headerHeight > 0) {
				if (headerHeight >= refreshDist && mListener != null) {
					pullRefreshing = true;
					headerHintTextView.setText("正在刷新...");
					setHeaderHeight(refreshDist);
					mListener.onRefresh(this);
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh(XListView xListView);

		void onLoadMore(XListView xListView);
	}
}
