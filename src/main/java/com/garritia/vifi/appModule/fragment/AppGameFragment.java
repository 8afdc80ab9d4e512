/*
 * Shows a games page built from one network response. lazyLoad calls requestCommonAppBean, whose
 * callback parses the JSON into a CommonAppBean, checks it, stores it in mCommonAppBean and calls
 * initViews. initViews fills the banner and up to three app-list sections. Each non-empty list
 * section gets a child fragment committed into its own container, and that child is kept in
 * mListeners so download broadcasts reaching this fragment are passed on to it. A pull-to-refresh
 * runs the same request with the refresh layout passed along, and that argument decides how
 * loading, success and failure are shown.
 */
package com.garritia.vifi.appModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.BannerBean;
import com.garritia.vifi.beans.base.BaseResultBean;
import com.garritia.vifi.appModule.beans.CommonAppBean;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.customView.AppBannerView;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.logtools.LogTools;

import java.util.ArrayList;

/**
 * 应用游戏界面
 */
public class AppGameFragment extends AppBaseFragment {

	private static final String TAG = AppGameFragment.class.getSimpleName();

	/**
	 * Default section titles, used when the response gives a null title for the matching section.
	 */
	private static final String OPERATION_DEFAULT_TITLE_ONE = "游戏一";

	private static final String OPERATION_DEFAULT_TITLE_TWO = "游戏二";
	private static final String OPERATION_DEFAULT_TITLE_THREE = "精选游戏";

	/**
	 * Root view; it is also the pull-to-refresh container whose listener addListener installs.
	 */
	private PullToRefreshLayout mViewParent;
	/**
	 * Last response that passed the check; it stays null until the first successful load and is
	 * replaced on each later one.
	 */
	private CommonAppBean mCommonAppBean;
	/** 是否有内容 **/
	private boolean hasOperationItem = false;
	/**
	 * Slot 0 holds the first list's child fragment, slot 1 the second and slot 2 the third; a slot
	 * stays null when its section had no content.
	 */
	OnReceiveBroadcastListener[] mListeners;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mViewParent = (PullToRefreshLayout) LayoutInflater
				.from(getActivity()).inflate(
						R.layout.app_game_fragment_layout, container, false);
		// Wraps the root so the loading, error and empty states can be shown over it and restored
		// later.
		mLoadViewHelper = new LoadViewHelper(mViewParent);
		return mViewParent;
	}

	@Override
	protected void lazyLoad() {
		print("lazyLoad");
		requestCommonAppBean();
		LogTools.writeData(LogTools.getLogToStr("T01",
				"", "A_A_06_001",""));
	}




	private void initViews() {
		mViewParent.findViewById(R.id.game_content).setVisibility(View.VISIBLE);
		// A fresh array on every load, so children from an earlier load stop receiving broadcasts
		// and skipped sections leave their slot null.
		mListeners = new OnReceiveBroadcastListener[3];
		if (mCommonAppBean.getData().getBannerlist() != null
				&& mCommonAppBean.getData().getBannerlist().size() > 0) {
			initBanner();
			hasOperationItem = true;
		}
		if (mCommonAppBean.getData().getOplistOne() != null
				&& mCommonAppBean.getData().getOplistOne().getAppList() != null
				&& mCommonAppBean.getData().getOplistOne().getAppList().size() > 0) {
			initHrzDownloadApp();
			hasOperationItem = true;
		}
		if (mCommonAppBean.getData().getOplistTwo() != null
				&& mCommonAppBean.getData().getOplistTwo().getAppList() != null
				&& mCommonAppBean.getData().getOplistTwo().getAppList().size() > 0) {
			initVtcDownloadApp1();
			hasOperationItem = true;
		}

		if (mCommonAppBean.getData().getOtList() != null
				&& mCommonAppBean.getData().getOtList().getAppList() != null
				&& mCommonAppBean.getData().getOtList().getAppList().size() > 0) {
			initVtcDownloadApp2();
			hasOperationItem = true;
		}
		// When no section had content, the empty message is shown, and tapping it reruns the
		// full-screen request.
		if (hasOperationItem == false) {
			mLoadViewHelper.showError(R.string.load_empty,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestCommonAppBean();

						}
					});
		}
		// The refresh listener is only attached after a successful load, so a pull-to-refresh
		// always runs with mCommonAppBean already set.
		addListener();
	}

	private void initBanner() {
		final ArrayList<BannerBean> beans = mCommonAppBean.getData()
				.getBannerlist();
		AppBannerView bannerView = (AppBannerView) mViewParent
				.findViewById(R.id.app_game_banner);
		ViewGroup.LayoutParams params = bannerView.getLayoutParams();
		// The banner is sized from CommonTools' full width and height, not from the layout file.
		params.width = CommonTools.getFullWidth();
		params.height = CommonTools.getFullHeight();
		bannerView.setLayoutParams(params);
		bannerView.initbannerdata(getActivity(), getUrlsByBeans(beans));
		bannerView.setOnItemClickListener(new AppBannerView.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// position indexes the same list the URLs were built from, so the banner order
				// must match the list order.
				DetailBean bean = beans.get(position).getApp();
				// Reuses the detail listener's navigation directly, passing no view.
				new GoToDetailListener(getActivity(), bean).onClick(null);

			}
		});
	}

	private void initHrzDownloadApp() {
		TextView titleView = (TextView) mViewParent
				.findViewById(R.id.game_operation_title_1);
		String titleStr = mCommonAppBean.getData().getOplistOne().getTitle();
		if (titleStr != null) {
			titleView.setText(titleStr);
		} else {
			titleView.setText(OPERATION_DEFAULT_TITLE_ONE);
		}
		DownloadHrzFragment downloadHrzFragment = new DownloadHrzFragment();
		// Registered before the commit, so broadcasts are forwarded to it from now on.
		mListeners[0] = downloadHrzFragment;
		Bundle bundle = new Bundle();
		// Stored under the same "app_list_bean" key that AppImageBaseFragment reads its list from.
		bundle.putSerializable("app_list_bean", mCommonAppBean.getData()
				.getOplistOne());
		commitFragment(downloadHrzFragment, R.id.app_game_download_hrz, bundle);
	}

	private void initVtcDownloadApp1() {
		TextView titleView = (TextView) mViewParent
				.findViewById(R.id.game_operation_title_2);
		String titleStr = mCommonAppBean.getData().getOplistTwo().getTitle();
		if (titleStr != null) {
			titleView.setText(titleStr);
		} else {
			titleView.setText(OPERATION_DEFAULT_TITLE_TWO);
		}
		DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();
		mListeners[1] = downloadVtcFragment;
		Bundle bundle = new Bundle();
		bundle.putSerializable("app_list_bean", mCommonAppBean.getData()
				.getOplistTwo());
		commitFragment(downloadVtcFragment, R.id.app_game_download_vtc_1,
				bundle);
	}

	private void initVtcDownloadApp2() {
		TextView titleView = (TextView) mViewParent
				.findViewById(R.id.game_operation_title_3);
		String titleStr = mCommonAppBean.getData().getOtList()
				.getTitle();
		if (titleStr != null) {
			titleView.setText(titleStr);
		} else {
			titleView.setText(OPERATION_DEFAULT_TITLE_THREE);
		}
		DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();
		mListeners[2] = downloadVtcFragment;
		Bundle bundle = new Bundle();
		bundle.putSerializable("app_list_bean", mCommonAppBean.getData()
				.getOtList());
		commitFragment(downloadVtcFragment, R.id.app_game_download_vtc_2,
				bundle);
	}

	private void addListener() {
		mViewParent
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout) {
						requestCommonAppBean(pullToRefreshLayout);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

					}
				});
	}

	/** 从网络中拉取所有的App信息 */
	private void requestCommonAppBean() {
		// A null layout means a full-screen load rather than a pull-to-refresh.
		requestCommonAppBean(null);
		// Only this full-screen path also asks AppRecommendCache to request its data; a
		// pull-to-refresh does not.
		AppRecommendCache.getInstance().requestBean();
	}

	/** 从网络中拉取所有的App信息 */
	private void requestCommonAppBean(
			final PullToRefreshLayout pullToRefreshLayout) {
		// On a pull-to-refresh the layout already shows its own indicator, so the full-screen
		// loading view is skipped.
		if (pullToRefreshLayout == null) {
			mLoadViewHelper.showLoading(R.string.loading);
		}
		AppSourceManager.getInstance().requestAppGame(new OnReceiveResultListener() {
			@Override
			public void onReceiveResult(String result) {
				CommonAppBean commonAppBean = Parse.getDataFromJson(result,
						CommonAppBean.class);
				onGetBean(commonAppBean, pullToRefreshLayout);
			}
		});
	}

	private void onGetBean(CommonAppBean commonAppBean,
			final PullToRefreshLayout pullToRefreshLayout) {
		// BaseResultBean.check decides the outcome; whatever Parse returns for bad JSON ends up in
		// the failure path if check rejects it.
		if (BaseResultBean.check(commonAppBean)) {
			handleLoadSuccess(commonAppBean, pullToRefreshLayout);
		} else {
			handleLoadFailed(pullToRefreshLayout);
		}
	}

	private void handleLoadSuccess(CommonAppBean commonAppBean,
			final PullToRefreshLayout pullToRefreshLayout) {
		if (pullToRefreshLayout == null) {
			mLoadViewHelper.restore();
		} else if (mCommonAppBean.equals(commonAppBean)) {
			pullToRefreshLayout.refreshFinish(2);
		} else {
			pullToRefreshLayout.refreshFinish(0);
		}
		// Views are rebuilt on every success, even when the refresh returned an equal response.
		handleReceiveBean(commonAppBean);
	}

	private void handleLoadFailed(PullToRefreshLayout pullToRefreshLayout) {
		if (pullToRefreshLayout == null) {
			mLoadViewHelper.showError(R.string.load_error,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestCommonAppBean();
						}
					});
		} else {
			// A failed refresh passes code 1 and keeps the current content instead of showing the
			// error view.
			pullToRefreshLayout.refreshFinish(1);
		}
		print("获取到的app发现:" + "数据异常");
	}

	private void handleReceiveBean(CommonAppBean commonAppBean) {
		mCommonAppBean = commonAppBean;
		initViews();
	}
	
    @Override
    public void onReceiveDownloadBroadcast(Context context, Intent intent) {
        // listeners only exist once the data has been loaded
        if (mListeners == null) {
            return;
        }
        // Only non-null slots are called, so sections without content are skipped.
        for (OnReceiveBroadcastListener listener : mListeners) {
            if (listener != null) {
                listener.onReceiveDownloadBroadcast(context, intent);
            }
        }
    }

	private void print(String msg) {
		Log.i(TAG, msg);
	}

}
