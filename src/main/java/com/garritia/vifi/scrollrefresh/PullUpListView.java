/*
 * A ListView that adds a "load more" footer and asks a listener for more rows once the user
 * scrolls to the last item. The scroll listener registered in init checks for the bottom and moves
 * mCurrentStatus from INIT to LOADING before it calls onLoadMore. The caller reports back through
 * loadMoreFinished, which shows the outcome and then uses delayed Handler messages to return to
 * INIT and to re-show or drop the footer. refreshLoadMore alone maps mCurrentStatus onto the
 * footer's icons and text, while canPullDown and canPullUp answer the Pullable checks.
 */
package com.garritia.vifi.scrollrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.busModule.routePlanning.myview.pulltorefresh.Pullable;

public class PullUpListView extends ListView implements Pullable {
	private static final String TAG = PullUpListView.class.getSimpleName();
	/** 上拉判断的切换标记，到底部后只触发一次 */
	private boolean mPullTag = true;
	/** 是否支持上拉加载 */
	private boolean isPullUpAble = false;
	/** 是否支持下拉刷新 */
	private boolean isPushDownAble = true;
	/** 上拉加载状态 */
	private LoadMoreStatus mCurrentStatus;
	/** 显示上拉加载更多的view */
	private View mFootView;
	/** 上拉提示图标view */
	private View pullUpView;
	/** 上拉加载更多文本 */
	private TextView loadStateTextView;
	/** 加载中view */
	private View loadingView;
	/** 当前上下文 */
	private Context mContext;
	/** 加载状态提示view */
	private View loadStateImageView;

	/**
	 * Loaded from R.anim.period_rotating in init and started on loadingView while the state is
	 * LOADING.
	 */
	private RotateAnimation mRefreshingAnimation;

	public enum LoadMoreStatus {
		INIT, LOADING, NO_DATA, SUCCEED, FAIL
	}

	public enum LoadMoreResult {
		SUCCEED, FAIL, NO_DATA
	}

	/**
	 * Called from the scroll callback with this list; the implementer must later call
	 * loadMoreFinished, otherwise mCurrentStatus stays LOADING and no further load is triggered.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore(PullUpListView listView);
	}

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs);
	}

	/**
	 * Reads both flags from the pullToRefresh styleable by index (0 for pull-up, 1 for push-down),
	 * each defaulting to false, which replaces the field initializer true of isPushDownAble.
	 */
	private void init(AttributeSet attr) {
		TypedArray typedArray = mContext.obtainStyledAttributes(attr,
				R.styleable.pullToRefresh);

		// 获取可拉取状态
		isPullUpAble = typedArray.getBoolean(0, false);
		isPushDownAble = typedArray.getBoolean(1, false);
		typedArray.recycle();
		// Must run before refreshLoadMore or any addFooterView call, since both use mFootView and
		// the child views found in it.
		initFootView();
		mCurrentStatus = LoadMoreStatus.INIT;
		mRefreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				mContext, R.anim.period_rotating);
		// 添加匀速转动动画
		LinearInterpolator lir = new LinearInterpolator();
		mRefreshingAnimation.setInterpolator(lir);
		if (isPullUpAble) {
			addFooterView(mFootView);
		}
		setOnScrollListener(new OnScrollListener() {
			// 滚动状态改变时
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
				// 如果滚动到最后一行
				if (getLastVisiblePosition() == (getCount() - 1)
						&& mCurrentStatus == LoadMoreStatus.INIT
						&& canPullUp()) {
					// The footer may have been removed by setPullAble(false) or after a failed
					// load, so it is added back before the LOADING state is drawn into it.
					if (getFooterViewsCount() <= 0) {
						addFooterView(mFootView);
					}
					// Without a listener the status stays INIT, so the same check runs again on
					// later scroll callbacks.
					if (mOnLoadMoreListener != null) {
						mCurrentStatus = LoadMoreStatus.LOADING;
						refreshLoadMore();
						mOnLoadMoreListener.onLoadMore(PullUpListView.this);
					}
				}
			}
		});
	}

	/**
	 * Same bottom-of-list logic as the listener registered in init; this instance is not
	 * registered by the class and is only handed out by getOnScrollListener.
	 */
	AbsListView.OnScrollListener onScrollListener = new OnScrollListener() {
		// 滚动状态改变时
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		// 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
			// 如果滚动到最后一行
			if (getLastVisiblePosition() == (getCount() - 1)
					&& mCurrentStatus == LoadMoreStatus.INIT && canPullUp()) {
				if (getFooterViewsCount() <= 0) {
					addFooterView(mFootView);
				}
				if (mOnLoadMoreListener != null) {
					mCurrentStatus = LoadMoreStatus.LOADING;
					refreshLoadMore();
					mOnLoadMoreListener.onLoadMore(PullUpListView.this);
				}
			}
		}
	};

	public AbsListView.OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}

	/**
	 * Disabling removes the footer at once; enabling does not add it, which instead happens on a
	 * later scroll that reaches the bottom.
	 */
	public void setPullAble(boolean b) {
		isPullUpAble = b;
		if (!isPullUpAble) {
			removeFooterView(mFootView);
		}
	}

	@Override
	public boolean canPullDown() {
		// An empty list can always be pulled down; otherwise the first adapter item must be the
		// first child and its top must not be above the list's top edge.
		if (!isPushDownAble)
			return false;
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else
			return (getChildAt(0) != null && getFirstVisiblePosition() == 0 && getChildAt(
					0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (!isPullUpAble)
			return false;
		if (getCount() == 0) {
			// 没有item的时候不能上拉加载
			return false;
		} else if (getLastVisiblePosition() == (getCount() - 1)) {
			// 滑到底部后自动加载，判断listview加载最后一个item的位置是否等于count
			// 获取最后一个位置
			View lastChildView = getChildAt(getLastVisiblePosition()
					- getFirstVisiblePosition());
			// The child index is the last visible position minus the first, because getChildAt
			// counts only on-screen children; the child can be null before layout.
			if (lastChildView != null) {
				// 判断最后位置的view底部是否小于当前view的底部
				int moreHeight = lastChildView.getBottom() - getMeasuredHeight();

				if (mPullTag && moreHeight <= 5) {
					mPullTag = false;
					return true;
				} else {
					mPullTag = true;
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Inflated without a parent; the layout must hold all four ids looked up here, because
	 * refreshLoadMore uses these views directly.
	 */
	private void initFootView() {
		mFootView = LayoutInflater.from(mContext).inflate(
				R.layout.pull_up_load_more, null);
		pullUpView = mFootView.findViewById(R.id.pullup_icon);
		loadStateTextView = (TextView) mFootView.findViewById(R.id.loadstate_tv);
		loadingView = mFootView.findViewById(R.id.loading_icon);
		loadStateImageView = mFootView.findViewById(R.id.loadstate_iv);
	}

	private OnLoadMoreListener mOnLoadMoreListener;

	/**
	 * 加载更多完成
	 */
	public void loadMoreFinished(final LoadMoreResult loadMoreResult) {
		// 失败或无数据的话，等两秒
		int delayTime = 2000;
		// NO_DATA and FAIL keep their text for 2000 ms, SUCCEED for 0 ms, before the handler below
		// returns the footer to INIT.
		switch (loadMoreResult) {
			case SUCCEED:
				// 成功的话，直接刷新按钮状态
				delayTime = 0;
				mCurrentStatus = LoadMoreStatus.SUCCEED;
				mPullTag = true;
				refreshLoadMore();
				break;
			case NO_DATA:
				mCurrentStatus = LoadMoreStatus.NO_DATA;
				refreshLoadMore();
				break;
			default:
				mCurrentStatus = LoadMoreStatus.FAIL;
				refreshLoadMore();
				break;
		}
		// The Handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one, normally the UI thread. After the delay the footer is dropped unless the
		// load succeeded, and the state returns to INIT so scrolling can load again.
		new Handler() {
			public void handleMessage(android.os.Message msg) {

				if (loadMoreResult != LoadMoreResult.SUCCEED) {
					removeFooterView(mFootView);
				}
				mCurrentStatus = LoadMoreStatus.INIT;
				refreshLoadMore();
			};
		}.sendEmptyMessageDelayed(0, delayTime);

		// Runs 100 ms after the reset. Example: on FAIL the footer is removed at 2000 ms and at
		// 2100 ms is re-added only if canPullUp passes, a call that also toggles mPullTag.
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				// 上拉加载view没显示且还可以继续加载时才显示
				if (getFooterViewsCount() <= 0) {
					if (canPullUp()) {
						addFooterView(mFootView);
					}
				}
			};
		}.sendEmptyMessageDelayed(0, delayTime + 100);
	}

	/**
	 * 刷新上拉加载状态
	 */
	private void refreshLoadMore() {
		// INIT is the only state that shows pullUpView; LOADING hides it and the result states
		// leave it hidden. loadStateImageView is only ever hidden here.
		switch (mCurrentStatus) {
			case INIT:
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.period_video_pullup_to_load);
				pullUpView.clearAnimation();
				pullUpView.setVisibility(View.VISIBLE);
				break;
			case LOADING:
				pullUpView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(mRefreshingAnimation);
				loadStateTextView.setText(R.string.period_video_loading);
				break;
			case NO_DATA:
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.load_more_no_data);
				break;
			case SUCCEED:
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.period_video_load_succeed);
				break;
			default:
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.period_video_load_fail);
				break;
		}

	}

	/**
	 * May be set at any time after construction; it is read on each scroll callback that reaches
	 * the bottom in INIT.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.mOnLoadMoreListener = loadMoreListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	private void print(String message) {
		Log.i(TAG, message);
	}

	/**
	 * Maps the four basic MotionEvent actions to names for logging; any other value, pointer
	 * actions included, yields UNKNOW.
	 */
	private String getTouchAction(int action) {
		String result;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				result = "ACTION_DOWN";
				break;
			case MotionEvent.ACTION_UP:
				result = "ACTION_UP";
				break;
			case MotionEvent.ACTION_MOVE:
				result = "ACTION_MOVE";
				break;
			case MotionEvent.ACTION_CANCEL:
				result = "ACTION_CANCEL";
				break;
			default:
				result = "UNKNOW";
				break;
		}
		return result;
	}
}
