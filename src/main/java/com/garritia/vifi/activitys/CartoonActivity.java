/*
 * Loads a paged cartoon list, five items per page, through CartoonSourceManager. Each JSON reply
 * is parsed into a Cartoon_DataBean and shown in a PullUpListView. Every request carries the
 * widget that triggered it: both null means the first load with a full-screen loading or error
 * view, a PullToRefreshLayout means a refresh, and a PullUpListView means load-more. The success
 * and failure handlers branch on those arguments to finish the right widget. Good pages are merged
 * into mCartoonDataBean, and the page numbers taken from each reply decide whether load-more asks
 * for another page.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.CartoonAdapter;
import com.garritia.vifi.bean.Cartoon_DataBean;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.scrollrefresh.PullUpListView;
import com.garritia.vifi.tools.CartoonSourceManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.logtools.LogTools;

public class CartoonActivity extends Activity {

	/**
	 * Pages are numbered from 1; the initial load, each refresh and the retry all request this
	 * page.
	 */
	private static final int START_PAGE_NUM = 1;
	private static final int NUM_OF_ONE_PAGE = 5;
	private int mCurrentPage = START_PAGE_NUM;
	/**
	 * Stays 0 until the first reply arrives, so a load-more before then reports no data without
	 * sending a request.
	 */
	private int mTotalPage = 0;
	private PullToRefreshLayout pullToRefreshLayout;
	private LoadViewHelper mLoadViewHelper;
	private Cartoon_DataBean mCartoonDataBean;

	private CartoonAdapter mAdapter;
	private PullUpListView cartoonDataPullUpListView;
	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartoon_layout);
		initStatusBar();

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.app_found_container);
		mLoadViewHelper = new LoadViewHelper(pullToRefreshLayout);
		backImageView = (ImageView) findViewById(R.id.cartoon_back_imageView1);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Passing null for both widgets marks this as the first load, which shows the full-screen
		// loading view.
		RequestCartoonData(START_PAGE_NUM, null, null);
		//需求统计上报
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_D_C_01_001", ""));
	}

	/**
	 * 发起网络请求加载数据
	 */
	private void RequestCartoonData(final int startIndex,
			final PullToRefreshLayout pullToRefreshLayout,
			final PullUpListView volListView) {
		// Only the first load covers the screen; refresh and load-more rely on their own widgets'
		// indicators.
		if (pullToRefreshLayout == null && volListView == null) {
			mLoadViewHelper.showLoading(R.string.loading);
		}

		CartoonSourceManager.getInstance().requestCartoonList(startIndex,
				NUM_OF_ONE_PAGE, new OnReceiveResultListener() {
					@Override
					public void onReceiveResult(String result) {
						// A null result, such as a failed request, goes down the same failure path
						// as bad data.
						if (result == null) {
							handleLoadFailed(pullToRefreshLayout, volListView);
							return;
						}
						final Cartoon_DataBean dataBean = Parse
								.getDataFromJson(result, Cartoon_DataBean.class);
						// An unparsable reply or one whose data is not valid is treated as a
						// failure.
						if (dataBean == null || !dataBean.isDataValid()) {
							handleLoadFailed(pullToRefreshLayout, volListView);
							return;
						}
						handleLoadSuccess(dataBean, pullToRefreshLayout,
								volListView);
					}
				});
	}

	private void handleLoadFailed(final PullToRefreshLayout pullToRefreshLayout,
			final PullUpListView volListView) {
		// On a first-load failure the error view offers mOnLoadAgainListener, which repeats the
		// page-1 request.
		if (pullToRefreshLayout == null && volListView == null) {
			mLoadViewHelper.showError(R.string.load_error, mOnLoadAgainListener);
			System.out.println("获取到的app发现数据异常");
		} else if (pullToRefreshLayout != null) {
			// In this class refreshFinish takes 1 on failure, 0 on success and 2 for a duplicate
			// page.
			pullToRefreshLayout.refreshFinish(1);
		} else if (volListView != null) {
			volListView.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
		}
	}

	private void handleLoadSuccess(Cartoon_DataBean cartoonDataBean,
			PullToRefreshLayout pullToRefreshLayout, PullUpListView volListView) {
		// The first load restores the content view and takes the bean as it is, without a
		// duplicate check.
		if (pullToRefreshLayout == null && volListView == null) {
			mLoadViewHelper.restore();
			handleReceiveBean(cartoonDataBean);
		} else if (mCartoonDataBean != null
				&& mCartoonDataBean.contains(cartoonDataBean)) {
			if (mCartoonDataBean != null
					&& mCartoonDataBean.contains(cartoonDataBean)) {
				// A page already held is not merged. A refresh ends with 2 and load-more reports
				// NO_DATA, so a refresh whose page 1 is already held leaves the list unchanged.
				System.out.println("请求到数据了,但是数据是重复的.");
				if (pullToRefreshLayout != null) {
					pullToRefreshLayout
							.refreshFinish(2);
				}
				if (volListView != null) {
					volListView.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
				}
				return;
			}
		} else {
			if (pullToRefreshLayout != null) {
				// Clearing the held bean makes handleReceiveBean take the refreshed page as the
				// whole list instead of appending it.
				pullToRefreshLayout.refreshFinish(0);
				// a refreshed first page replaces the issues held
				mCartoonDataBean = null;
			}
			if (volListView != null) {
				volListView.loadMoreFinished(PullUpListView.LoadMoreResult.SUCCEED);
			}
			handleReceiveBean(cartoonDataBean);
		}
	}

	/**
	 * 在成功获取到数据之后,都要调用这个方法
	 * 
	 * @param cartoonDataBean
	 */
	protected void handleReceiveBean(Cartoon_DataBean cartoonDataBean) {
		// Page numbers come from the reply, not the request. After page 2 of 4 arrives,
		// mCurrentPage is 2 and the next load-more asks for page 3.
		mCurrentPage = cartoonDataBean.getData().getPageNum();
		mTotalPage = cartoonDataBean.getData().getTotalPage();
		// The first bean received becomes the held set; later beans are appended to it in arrival
		// order.
		if (mCartoonDataBean == null) {
			mCartoonDataBean = cartoonDataBean;
		} else {
			mCartoonDataBean.add(cartoonDataBean);
		}
		// Runs on every successful load, so the pull flag is recomputed and both listeners are set
		// again each time.
		initViews();
		// The adapter is created once, from the first bean; later loads pass it the merged bean,
		// or just the new bean after a refresh has cleared the old one.
		if (mAdapter == null) {
			mAdapter = new CartoonAdapter(CartoonActivity.this, cartoonDataBean);
			cartoonDataPullUpListView.setAdapter(mAdapter);
		} else {
			mAdapter.updateBeans(mCartoonDataBean);
		}
	}

	/**
	 * 初始化View 限制datalistView是否需要滑动
	 */
	private void initViews() {
		if (cartoonDataPullUpListView == null) {
			cartoonDataPullUpListView = (PullUpListView) findViewById(R.id.cartoon_data_listview);
		}
		// Pull-up is enabled only when the merged list holds more than one item; a list with one
		// item cannot be pulled.
		if (mCartoonDataBean.getData().getList().size() > 1) {
			cartoonDataPullUpListView.setPullAble(true);
		} else {
			cartoonDataPullUpListView.setPullAble(false);
		}
		addListener();
	}

	/**
	 * A retry from the error view starts again at page 1 with the full-screen loading view.
	 */
	View.OnClickListener mOnLoadAgainListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RequestCartoonData(START_PAGE_NUM, null, null);
		}
	};

	/**
	 * 布局刷新,ListView自动加载数据
	 */
	private void addListener() {
		cartoonDataPullUpListView.setOnLoadMoreListener(new PullUpListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(PullUpListView volListView) {
				// With mCurrentPage 3 and mTotalPage 3 no request is sent and the list is told
				// there is no more data.
				if (mCurrentPage < mTotalPage) {
					RequestCartoonData(mCurrentPage + 1, null, volListView);
				} else {
					System.out.println("已经是最后一页数据了:" + mCurrentPage
							+ "/" + mTotalPage);
					volListView.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
				}
			}
		});

		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// A refresh always asks for page 1 and passes the layout so the handlers
						// finish its refresh state.
						RequestCartoonData(START_PAGE_NUM, pullToRefreshLayout,
								null);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					}
				});
	}

	/**
	 * On API 19 and above the status bar becomes translucent; older versions keep the default bar.
	 */
	private void initStatusBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
