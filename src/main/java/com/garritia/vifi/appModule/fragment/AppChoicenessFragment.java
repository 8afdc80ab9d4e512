/*
 * Shows the selected-apps page. On lazy load it requests the data, parses the JSON reply into a
 * CommonAppBean and, if that passes the result check, builds a banner and up to three operation
 * sections. Each section is a DownloadVtcFragment child placed in its own slot. A pull-to-refresh
 * repeats the request and reports the outcome through the refresh layout instead of the
 * full-screen loading view. Download broadcasts that reach this fragment are forwarded to every
 * section fragment recorded in mListeners. onCreateView must run before lazyLoad, since it creates
 * the root view and the load-view helper that the request path uses.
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

public class AppChoicenessFragment extends AppBaseFragment {
    private static final String TAG = AppChoicenessFragment.class.getSimpleName();

    private static final String OPERATION_DEFAULT_TITLE_ONE = "精选一";
    private static final String OPERATION_DEFAULT_TITLE_TWO = "精选二";
    private static final String OPERATION_DEFAULT_TITLE_THREE = "精选应用";

    // one download broadcast receiver per operation section
    OnReceiveBroadcastListener[] mListeners;

    private PullToRefreshLayout mViewParent;
    /**
     * initViews sets this when any section has content and never clears it, so the empty-state
     * view appears only if no load so far has had content.
     */
    private boolean hasOperationItem = false;
    /**
     * Holds the last bean that passed the result check; a pull-to-refresh compares new data
     * against it.
     */
    private CommonAppBean mCommonAppBean;//数据源

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the root of this layout to be a PullToRefreshLayout; it is inflated
        // unattached because the framework adds the returned view.
        mViewParent = (PullToRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.app_choiceness_fragment_layout, container, false);

        // The helper wraps the root so loading, error and empty states can be drawn over the
        // content.
        mLoadViewHelper = new LoadViewHelper(mViewParent);
        return mViewParent;
    }

    @Override
    protected void lazyLoad() {
        print("lazyLoad");
        // This no-argument path also triggers the recommend cache request and shows the
        // full-screen loading state.
        requestCommonAppBean();
        LogTools.writeData(LogTools.getLogToStr("T01", "", "A_A_05_001", ""));
    }

    private void initViews() {
        // The content area becomes visible only once data has arrived.
        mViewParent.findViewById(R.id.choiceness_content).setVisibility(View.VISIBLE);

        // The array is rebuilt on every reload, so section listeners from an earlier load stop
        // receiving broadcasts.
        mListeners = new OnReceiveBroadcastListener[3];

        // Each part is built only when its list is non-null and non-empty, so a reply with an
        // empty banner list and one filled operation list shows just that section.
        if (mCommonAppBean.getData().getBannerlist() != null && mCommonAppBean.getData().getBannerlist().size() > 0) {
            initBanner();
            hasOperationItem = true;
        }

        if (mCommonAppBean.getData().getOplistOne() != null && mCommonAppBean.getData().getOplistOne().getAppList() != null && mCommonAppBean.getData().getOplistOne().getAppList().size() > 0) {
            initVtcDownloadApp1();
            hasOperationItem = true;
        }

        if (mCommonAppBean.getData().getOplistTwo() != null && mCommonAppBean.getData().getOplistTwo().getAppList() != null && mCommonAppBean.getData().getOplistTwo().getAppList().size() > 0) {
            initVtcDownloadApp2();
            hasOperationItem = true;
        }

        if (mCommonAppBean.getData().getOtList() != null && mCommonAppBean.getData().getOtList().getAppList() != null && mCommonAppBean.getData().getOtList().getAppList().size() > 0) {
            initVtcDownloadApp3();
            hasOperationItem = true;
        }

        // If no part had content, an empty-state message replaces the page, and tapping it runs
        // the full request again.
        if (!hasOperationItem) {
            mLoadViewHelper.showError(R.string.load_empty, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCommonAppBean();
                }
            });
        }

        // The refresh listener is installed only after a successful load, so a refresh always
        // finds mCommonAppBean set.
        addListener();
    }

    private void initBanner() {
        final ArrayList<BannerBean> beans = mCommonAppBean.getData().getBannerlist();
        AppBannerView mAppBannerView = (AppBannerView) mViewParent.findViewById(R.id.app_choiceness_banner);

        ViewGroup.LayoutParams params = mAppBannerView.getLayoutParams();

        // The banner is resized to the full width and height reported by CommonTools before its
        // images are loaded.
        params.width = CommonTools.getFullWidth();
        params.height = CommonTools.getFullHeight();

        mAppBannerView.setLayoutParams(params);

        // The URL list keeps the order of beans, which lets the click position below index
        // straight back into beans.
        mAppBannerView.initbannerdata(getActivity(), getUrlsByBeans(beans));
        mAppBannerView.setOnItemClickListener(new AppBannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DetailBean detailBean = beans.get(position).getApp();
                GoToDetailListener listener = new GoToDetailListener(getActivity(), detailBean);
                // The detail listener is reused directly and given a null view, because it is
                // called from code rather than from a tap.
                listener.onClick(null);
            }
        });
    }

    private void initVtcDownloadApp1() {
        TextView mOperationTitle1 = (TextView) mViewParent.findViewById(R.id.choiness_operation_title_1);
        String titleStr1 = mCommonAppBean.getData().getOplistOne().getTitle();
        // Only a null title falls back to the default; an empty string is shown as it is.
        if (titleStr1 != null) {
            mOperationTitle1.setText(titleStr1);
        } else {
            mOperationTitle1.setText(OPERATION_DEFAULT_TITLE_ONE);
        }

        final DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();

        // Recording the fragment here is what lets download broadcasts reach this section.
        mListeners[0] = downloadVtcFragment;

        Bundle bundle = new Bundle();
        // The whole operation list goes to the child as a serialized argument under the key
        // app_list_bean.
        bundle.putSerializable("app_list_bean", mCommonAppBean.getData().getOplistOne());

        // Because commitFragment replaces, a reload swaps the previous section fragment for a new
        // one.
        commitFragment(downloadVtcFragment, R.id.app_choiceness_download_vtc_1, bundle);
    }

    /**
     * Same steps as the first section, using the second list, slot 1 and its own default title.
     */
    private void initVtcDownloadApp2() {
        TextView mOperationTitle2 = (TextView) mViewParent.findViewById(R.id.choiness_operation_title_2);
        String titleStr2 = mCommonAppBean.getData().getOplistTwo().getTitle();
        if (titleStr2 != null) {
            mOperationTitle2.setText(titleStr2);
        } else {
            mOperationTitle2.setText(OPERATION_DEFAULT_TITLE_TWO);
        }
        final DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();
        mListeners[1] = downloadVtcFragment;

        Bundle bundle = new Bundle();
        bundle.putSerializable("app_list_bean", mCommonAppBean.getData().getOplistTwo());

        commitFragment(downloadVtcFragment, R.id.app_choiceness_download_vtc_2, bundle);
    }

    /**
     * Same steps again for the third list, which fills slot 2.
     */
    private void initVtcDownloadApp3() {
        TextView mOperationTitle3 = (TextView) mViewParent.findViewById(R.id.choiness_operation_title_3);
        String titleStr3 = mCommonAppBean.getData().getOtList().getTitle();
        if (titleStr3 != null) {
            mOperationTitle3.setText(titleStr3);
        } else {
            mOperationTitle3.setText(OPERATION_DEFAULT_TITLE_THREE);
        }
        final DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();
        mListeners[2] = downloadVtcFragment;

        Bundle bundle = new Bundle();
        bundle.putSerializable("app_list_bean", mCommonAppBean.getData().getOtList());

        commitFragment(downloadVtcFragment, R.id.app_choiceness_download_vtc_3, bundle);
    }

    private void addListener() {
        mViewParent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout ptrLayoutView) {
                // Passing the layout marks this as a refresh, so the outcome is reported through
                // the layout rather than the full-screen helper.
                requestCommonAppBean(ptrLayoutView);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout ptrLayoutView) {
            }
        });
    }

    private void requestCommonAppBean() {
        // The shared request shows the loading view because the layout passed is null; the
        // recommend cache is then asked to load as well.
        requestCommonAppBean(null);
        AppRecommendCache.getInstance().requestBean();
    }

    private void requestCommonAppBean(final PullToRefreshLayout ptrLayoutView) {

        // A null layout means a first load or a retry, which covers the page with the loading
        // view; a refresh relies on the layout's own indicator.
        if (ptrLayoutView == null) {
            mLoadViewHelper.showLoading(R.string.loading);
        }
        AppSourceManager.getInstance().requestAppChoiceness(new OnReceiveResultListener() {
            @Override
            public void onReceiveResult(String serverRsult) {
                // The parsed bean may be unusable; onGetBean decides success or failure through
                // the result check.
                CommonAppBean appBean = Parse.getDataFromJson(serverRsult, CommonAppBean.class);
                AppChoicenessFragment.this.onGetBean(appBean, ptrLayoutView);
            }
        });
    }

    private void onGetBean(CommonAppBean commonAppBean, PullToRefreshLayout ptrLayoutView) {
        if (BaseResultBean.check(commonAppBean)) {
            handleLoadSuccess(commonAppBean, ptrLayoutView);
        } else {
            handleLoadFailed(ptrLayoutView);
        }
    }

    private void handleLoadSuccess(CommonAppBean commonAppBean, PullToRefreshLayout ptrLayoutView) {
        // On a first load the content view is restored. On a refresh the status is 2 when the new
        // bean equals the one already held and 0 otherwise, using the codes noted below.
        // mCommonAppBean still holds the previous data at this point, because it is replaced only
        // in handleReceiveBean.
        if (ptrLayoutView == null) {
            mLoadViewHelper.restore();
        } else {

            //状态码
            //PullRefeshLoadNormal    = 0x00,
            //PullRefeshLoadFailed    = 0x01,
            //PullRefeshLoadSuccessed = 0x02,
            if (mCommonAppBean.equals(commonAppBean)) {
                ptrLayoutView.refreshFinish(2);
            } else {
                ptrLayoutView.refreshFinish(0);
            }

        }
        // The views are rebuilt only after the loading state or refresh status has been settled.
        handleReceiveBean(commonAppBean);
    }

    private void handleLoadFailed(PullToRefreshLayout ptrLayoutView) {
        if (ptrLayoutView == null) {
            // The retry runs the no-argument request, which also reloads the recommend cache.
            mLoadViewHelper.showError(R.string.load_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCommonAppBean();
                }
            });
        } else {
            // Status 1 is the failed code in the list in handleLoadSuccess; the data already shown
            // stays in place.
            ptrLayoutView.refreshFinish(1);
        }
        print("获取到的app发现:数据异常");
    }

    protected void handleReceiveBean(CommonAppBean commonAppBean) {
        // The field is set first because initViews reads the data only from it.
        mCommonAppBean = commonAppBean;

        initViews();
    }

    @Override
    public void onReceiveDownloadBroadcast(Context context, Intent intent) {

        // Broadcasts arriving before the first successful load are ignored.
        if (mListeners == null) {
            return;
        }
        for (OnReceiveBroadcastListener listener : mListeners) {
            // Sections that were not built leave null slots, which are skipped.
            if (listener != null) {
                listener.onReceiveDownloadBroadcast(context, intent);
            }

        }
    }

    private void print(String content) {
        Log.i(TAG, content);
    }
}
