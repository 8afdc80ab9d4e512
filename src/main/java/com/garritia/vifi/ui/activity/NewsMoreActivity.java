/*
 * Shows a paged news list with pull-to-refresh and scroll-to-load-more. initViewsAndEvents wires
 * the listeners and asks the presenter for page 1. The presenter answers through
 * addMoreListData(bean, page) or noNetWork(msg, page), and the page number decides whether the
 * result builds the adapter, replaces the list or is appended to it. pagenum is the paging state:
 * onLoadMore raises it, a successful refresh sets it back to 1, and a failed later page steps it
 * back by one.
 */
package com.garritia.vifi.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.presenter.NewsMorepresenter;
import com.garritia.vifi.presenter.impl.NewsMorePresenterImpl;
import com.garritia.vifi.ui.activity.base.BaseActivity;
import com.garritia.vifi.ui.adapter.NewsHomeAdatper;
import com.garritia.vifi.view.NewsView;
import com.garritia.vifi.widgets.LoadMoreListView;

public class NewsMoreActivity extends BaseActivity implements NewsView, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.news_more_list_swipe_layout)
    XSwipeRefreshLayout mXSwipeRefreshLayout;
    @InjectView(R.id.news_mored_text_back)
    TextView backTextView;
    @InjectView(R.id.news_more_listview)
    LoadMoreListView newsMoreListview;
    NewsHomeAdatper newsMoreDataAdatper;
    NewsMorepresenter mNewsMorePresenterImpl;
    /**
     * Last page requested or loaded; it starts at 1 to match the first request.
     */
    private int pagenum = 1;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_more_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.news_more_list_swipe_layout);
    }

    @Override
    protected void initViewsAndEvents() {
        backTextView.setOnClickListener(this);
        mNewsMorePresenterImpl = new NewsMorePresenterImpl(TAG_LOG, this, this);
        // Initial load passes false as the last argument, while refresh and load-more pass true.
        // Every page asks with 276, the one event the presenter passes on; the page tells them apart.
        mNewsMorePresenterImpl.initialized(TAG_LOG, 276, pagenum, false);
        newsMoreListview.setOnLoadMoreListener(this);
        mXSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Pages below 1 take the same branches as page 1: if no adapter exists the adapter is built,
     * otherwise the list is replaced.
     */
    @Override
    public void addMoreListData(NewsHomeBean newsHomeBean, int page) {
        // Page 1 is the first load, or a refresh once the list exists.
        if (page > 1) {
            addMoreListData(newsHomeBean);
        } else if (newsMoreDataAdatper == null) {
            initializeViews(newsHomeBean);
        } else {
            refreshListData(newsHomeBean);
        }
    }

    @Override
    public void noNetWork(String msg, int page) {
        // Example: load-more asks for page 3 and fails, so pagenum becomes 2 and the next
        // onLoadMore asks for page 3 again. The null call only ends the footer's loading state.
        if (page > 1) {
            pagenum = page - 1;
            addMoreListData(null);
        } else {
            // A failed first page or refresh stops the spinner and shows the error, leaving any
            // existing list as it was.
            refreshListData(null);
        }
    }

    /**
     * Creates the adapter over the first page; later pages and refreshes change that adapter's own
     * data list in place.
     */
    public void initializeViews(NewsHomeBean newsMoreBean) {
        newsMoreDataAdatper = new NewsHomeAdatper(newsMoreBean, NewsMoreActivity.this);
        newsMoreListview.setAdapter(newsMoreDataAdatper);
    }

    public void refreshListData(NewsHomeBean newsHomeBean) {
        // Stopped before the data check, so a failed refresh still ends the spinner.
        if (null != mXSwipeRefreshLayout) {
            mXSwipeRefreshLayout.setRefreshing(false);
        }

        // A null bean, null info or empty info all count as a failed refresh, and pagenum is left
        // unchanged.
        if (null == newsHomeBean || null == newsHomeBean.getInfo() || newsHomeBean.getInfo().isEmpty()) {
            showError("\u5237\u65b0\u5931\u8d25");
            return;
        }
        // After this reset the next load-more asks for page 2.
        pagenum = 1;
        if (newsMoreDataAdatper != null) {
            // Turns load-more back on, since an earlier empty page may have switched it off.
            newsMoreListview.setCanLoadMore(true);
            newsMoreDataAdatper.getDataList().clear();
            newsMoreDataAdatper.getDataList().addAll(newsHomeBean.getInfo());
            newsMoreDataAdatper.notifyDataSetChanged();
        } else {
            // Used when a refresh result arrives before any adapter exists.
            newsMoreDataAdatper = new NewsHomeAdatper(newsHomeBean, NewsMoreActivity.this);
            newsMoreListview.setAdapter(newsMoreDataAdatper);
        }
    }

    public void addMoreListData(NewsHomeBean newsHomeBean) {
        // Ends the load-more indicator first, so every return below leaves the footer idle.
        if (newsMoreListview != null)
            newsMoreListview.onLoadMoreComplete();
        if (newsHomeBean == null || newsHomeBean.getInfo() == null) {
            return;
        }
        // An empty page marks the end of the list, and load-more stays off until a successful
        // refresh turns it on again.
        if (newsHomeBean.getInfo().isEmpty()) {
            newsMoreListview.setCanLoadMore(false);
            return;
        }
        // With no adapter yet, the page is dropped.
        if (newsMoreDataAdatper != null) {
            newsMoreDataAdatper.getDataList().addAll(newsHomeBean.getInfo());
            newsMoreDataAdatper.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_mored_text_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1; pagenum changes only when the refresh succeeds.
        mNewsMorePresenterImpl.initialized(TAG_LOG, 276, 1, true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back when the page fails, so the next scroll
        // asks for it again.
        pagenum++;
        mNewsMorePresenterImpl.initialized(TAG_LOG, 276, pagenum, true);
    }
}
