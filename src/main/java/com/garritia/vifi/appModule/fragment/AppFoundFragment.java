/*
 * Shows a paged list of discovered apps loaded from the network. A load starts from lazyLoad or
 * the retry button with a full-screen loading view. Pull-down refresh reloads page 1, and pull-up
 * asks for the next page. Each path passes along the control that started it, so the result
 * handler knows which spinner to close and whether to replace or append data. Successful responses
 * update the page counters and the held FoundBean, then rebuild or update the adapter. Download
 * broadcasts from the activity's DownloadHelper are forwarded to that adapter while the view
 * exists.
 */
package com.garritia.vifi.appModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.adapters.AppFoundAdapter;
import com.garritia.vifi.beans.base.BaseResultBean;
import com.garritia.vifi.appModule.beans.FoundBean;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.appModule.localBeans.ExchangeTools;
import com.garritia.vifi.appModule.localBeans.LocalSubjectBean;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.scrollrefresh.PullUpListView;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.logtools.LogTools;

public class AppFoundFragment extends AppBaseFragment {
	/**
	 * Page size sent with every request; page numbers start at START_PAGE_NUM, which is 1.
	 */
	private static final int NUM_OF_ONE_PAGE = 5;
	private static final int START_PAGE_NUM = 1;
	private static final String TAG = AppFoundFragment.class.getSimpleName();
	private static int APP_ID = 0;
	private AppFoundAdapter mAdapter;
	private DownloadHelper mDownloadHelper;
	private FoundBean mFoundBean;
	private PullUpListView mListView;
	private PullToRefreshLayout mViewParent;

	/**
	 * Both counters are overwritten from each successful response in handleReceiveBean, and the
	 * pull-up listener compares them to decide whether another page exists.
	 */
	private int mCurrentPage = START_PAGE_NUM;
	private int mTotalPage = 0;

	/**
	 * 加载失败的时候后点击重新加载
	 */
	View.OnClickListener mOnLoadAgainListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retries through the full-screen path: page 1, loading view shown, data replaced, and
			// the recommendation cache asked to load again.
			requestFoundBean();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		print("onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);

		mViewParent = (PullToRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.app_found_fragment_layout, container, false);
		// Reset so that initViews looks the list up again inside this newly inflated layout
		// instead of keeping a view from an earlier layout.
		mListView = null;

		mLoadViewHelper = new LoadViewHelper(mViewParent);
		// The host activity must implement DownloadHelper.IDownloadHelper, or this cast throws
		// ClassCastException.
		mDownloadHelper = ((DownloadHelper.IDownloadHelper) getActivity()).getDownloadHelper();
		// Paired with the removal in onDestroyView so that broadcasts stop once the view is gone.
		mDownloadHelper.setOnReceiveBroadcastListener(this);
		return mViewParent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserVisibleHint(true);
	}

	@Override
	protected void lazyLoad() {
		print("lazyLoad");
		// First load of page 1 with neither control, so the full-screen loading view is used; a
		// log record is written afterwards.
		requestFoundBean();
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_A_03_001", ""));
	}

	@Override
	public void onDestroyView() {
		if (mDownloadHelper != null)
			mDownloadHelper.removeOnReceiveBroadcastListener(this);
		super.onDestroyView();
	}

	/**
	 * 初始化列表并设置是否可以上拉加载更多.
	 */
	private void initViews() {
		// Found once per inflated layout, because onCreateView clears it.
		if (mListView == null)
			mListView = (PullUpListView) mViewParent.findViewById(R.id.app_found_listview);
		// Reads the held bean's list, so mFoundBean must already be set; a response with exactly 1
		// entry disables pull-up.
		if (mFoundBean.getData().getList().size() > 1)
			// 如果列表项多于1个,则显示上拉更多
			mListView.setPullAble(true);
		else
			mListView.setPullAble(false);

		// Runs after every successful load, so the listeners are attached again each time.
		addListener();
	}

	private void addListener() {

		// 向上滑动更多的监听
		mListView.setOnLoadMoreListener(new PullUpListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(PullUpListView volListView) {
				// Example: at page 2 of 3 this asks for page 3; at 3 of 3 it sends no request and
				// closes the footer with NO_DATA.
				if (mCurrentPage < mTotalPage) {
					// 如果当前页数没有大于等于总页数的时候则请求数据
					requestFoundBean(mCurrentPage + 1, null, volListView);
				} else {
					print("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u6570\u636e\u4e86:" + mCurrentPage + "/" + mTotalPage);
					volListView.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
				}
			}
		});

		mViewParent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Passing the layout makes the result close the pull-down spinner and replace all
				// data with page 1.
				requestFoundBean(START_PAGE_NUM, pullToRefreshLayout, null);
			}

			// Loading more is handled by the list view's own listener, so this hook of the layout
			// does nothing.
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
	}

	/**
	 * Description:请求app发现的列表数据
	 */
	private void requestFoundBean() {
		requestFoundBean(START_PAGE_NUM, null, null);
		// Also asks the shared recommendation cache to load; nothing here waits for or handles its
		// result.
		AppRecommendCache.getInstance().requestBean();
	}

	private void requestFoundBean(int pageIndex, PullToRefreshLayout pullToRefreshLayout, PullUpListView volListView) {
		// 下拉控件和更多控件都为空时才展开loading
		if (pullToRefreshLayout == null && volListView == null)
			mLoadViewHelper.showLoading(R.string.loading);
		print("\u5f00\u59cb\u8bf7\u6c42\u53d1\u73b0app:" + pageIndex + "/" + mTotalPage);

		// The two controls travel with the request so the response can be routed to the path that
		// started it.
		requestCloudBean(pageIndex, pullToRefreshLayout, volListView);
	}

	/**
	 * Description:从网络请求数据
	 * 
	 * @param pageIndex
	 * @param pullToRefreshLayout
	 * @param volListView
	 *            :显示页数据
	 */
	private void requestCloudBean(int pageIndex, final PullToRefreshLayout pullToRefreshLayout, final PullUpListView volListView) {
		// The callback turns the raw message into a FoundBean with Parse; onGetFoundBean then
		// judges that result with BaseResultBean.check.
		AppSourceManager.getInstance().requestAppFound(pageIndex, NUM_OF_ONE_PAGE, new OnReceiveResultListener() {

			@Override
			public void onReceiveResult(String message) {
				FoundBean foundBean = Parse.getDataFromJson(message, FoundBean.class);
				onGetFoundBean(foundBean, pullToRefreshLayout, volListView);
			}
		});
	}

	@SuppressWarnings("unused")
	private void requestLocalBean(final PullToRefreshLayout pullToRefreshLayout, final PullUpListView volListView) {
		// Reads a bundled JSON file as an array of local subjects and converts it with
		// ExchangeTools into the same FoundBean shape, then shares the network path's handler.
		LoadLocalManager.getInstance().requestLocalAppList("/res/app/find/1.json", new UserManager.OnReceiveResultCode() {

			@Override
			public void onReceiveResponse(String responseString) {
				print("response:" + responseString);
				LocalSubjectBean[] bean = Parse.getDataFromJson(responseString, LocalSubjectBean[].class);
				FoundBean foundBean = ExchangeTools.createFoundBean(bean);
				onGetFoundBean(foundBean, pullToRefreshLayout, volListView);
			}
		});
	}

	private void onGetFoundBean(FoundBean foundBean, PullToRefreshLayout pullToRefreshLayout, PullUpListView volListView) {
		// Every outcome goes to either the success or the failure handler, so each path's spinner
		// or loading view is always closed.
		if (BaseResultBean.check(foundBean)) {
			// 数据不为空,返回是成功的.
			print("\u8bf7\u6c42\u5230\u53d1\u73b0app:" + foundBean.getData().getPageNum() + "/" + foundBean.getData().getTotalPage());
			handleLoadSuccess(foundBean, pullToRefreshLayout, volListView);
		} else {
			handleLoadFailed(pullToRefreshLayout, volListView);
		}
	}

	/**
	 * Description:处理异常数据
	 */
	private void handleLoadFailed(PullToRefreshLayout pullToRefreshLayout, PullUpListView volListView) {
		// Loading
		if (pullToRefreshLayout == null && volListView == null) {
			// Only the full-screen load shows an error view, and its retry button calls
			// mOnLoadAgainListener.
			mLoadViewHelper.showError(R.string.load_error, mOnLoadAgainListener);
			print("\u83b7\u53d6\u5230\u7684app\u53d1\u73b0\u6570\u636e\u5f02\u5e38");
		}
		// 下拉控件加载数据失败
		else if (pullToRefreshLayout != null)
			pullToRefreshLayout.refreshFinish(1);
		// 向上加载更多数据失败
		else if (volListView != null)
			volListView.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
	}

	/**
	 * Description:处理返回成功的数据
	 * 
	 * @param foundBean
	 * @param pullToRefreshLayout
	 * @param volListView
	 */
	private void handleLoadSuccess(FoundBean foundBean, PullToRefreshLayout pullToRefreshLayout, PullUpListView volListView) {
		// Loading
		if (pullToRefreshLayout == null && volListView == null) {
			// Full-screen load: the loading view is removed and the data is replaced regardless of
			// what was held.
			mLoadViewHelper.restore();
			handleReceiveBean(foundBean, true);
		}
		// 如果 mFoundBean 已经存在,并且请求的数据重复
		else if (mFoundBean != null && mFoundBean.contains(foundBean)) {
			// The held bean already contains this response. A refresh still replaces the data but
			// finishes with code 2 instead of 0. A pull-up finishes with NO_DATA and appends
			// nothing.
			if (mFoundBean != null && mFoundBean.contains(foundBean)) {
				// 下拉控件或者更多控件正在加载数据
				print("\u8bf7\u6c42\u5230\u6570\u636e\u4e86,\u4f46\u662f\u6570\u636e\u662f\u91cd\u590d\u7684.");
				if (pullToRefreshLayout != null) {
					pullToRefreshLayout.refreshFinish(2);
					handleReceiveBean(foundBean, true);

				}
				if (volListView != null)
					volListView.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
			}
		} else { // 加载成功
			// 关闭下拉的进度条
			if (pullToRefreshLayout != null) {
				// Refresh success replaces the data (true); pull-up success below appends it
				// (false).
				pullToRefreshLayout.refreshFinish(0);
				handleReceiveBean(foundBean, true);
			}
			// 关闭更多底部显示的进度条
			if (volListView != null) {
				volListView.loadMoreFinished(PullUpListView.LoadMoreResult.SUCCEED);
				handleReceiveBean(foundBean, false);
			}
		}
	}

	/**
	 * Description:处理返回的数据 item变化类型
	 */
	protected void handleReceiveBean(FoundBean foundBean, boolean isRefreshLayout) {
		print("handleReceiveBean");
		// Taken from the response, so after pages 1 to 3 a refresh returning page 1 resets the
		// counter and the next pull-up asks for page 2.
		mCurrentPage = foundBean.getData().getPageNum();
		mTotalPage = foundBean.getData().getTotalPage();
		// Appends only when data is already held and this is not a refresh; add merges into the
		// same bean the adapter was given.
		if (mFoundBean == null || isRefreshLayout)
			mFoundBean = foundBean;
		else
			mFoundBean.add(foundBean);
		// 判断 mListView 是否已经初始化,如果已经初始化则不再重新初始化mListView
		initViews();
		// A refresh builds a new adapter on the replaced bean; an append reuses the adapter and
		// passes it the merged bean.
		if (isRefreshLayout) {
			mAdapter = new AppFoundAdapter(this, mFoundBean);
			mListView.setAdapter(mAdapter);
		} else {
			if (mAdapter == null) {
				mAdapter = new AppFoundAdapter(this, mFoundBean);
				mListView.setAdapter(mAdapter);
			} else
				mAdapter.updateBeans(mFoundBean);
		}
	}

	private void print(String string) {
		Log.i(TAG, string);
	}

	@Override
	public void onReceiveDownloadBroadcast(Context context, Intent intent) {
		// The adapter stays null until the first successful load, so broadcasts that arrive
		// earlier are dropped.
		if (mAdapter != null)
			mAdapter.onReceiveDownloadBroadcast(context, intent);
	}

}
