package com.garritia.vifi.tools;

import android.view.View;

import com.garritia.vifi.widgets.ContentStatusView;
import com.garritia.vifi.widgets.PageLoadingView;
import com.garritia.vifi.widgets.SwipeRefreshLayout;

import java.util.List;

/**
 * 分页加载：第 1 页在创建时就开始加载；下拉刷新重新加载第 1 页；尾部 view 显示出来时加载下一页。
 * 第 1 页加载前和失败时由状态页显示进度、空数据或失败（可重试）；之后的页在尾部 view 上显示。
 * 页面的请求交给 onPage，结果由调用者交回 {@link #loadingSuccess} / {@link #loadingFailed}。
 */
public class PagesHelper {

    /**
     * 请求第 page 页
     */
    public interface OnPageListener {
        void onPage(int page);
    }

    /**
     * 把尾部 view 放到列表上
     */
    public interface FooterSetter {
        void setFooter(PageLoadingView footer);
    }

    private final ContentStatusView statusView;
    private final PageLoadingView footer;
    private final SwipeRefreshLayout refreshLayout;
    private final OnPageListener onPage;
    private final Runnable reset;

    /** 已显示的最后一页，0 为还没有内容 */
    private int page = 0;
    private boolean loading = false;
    private boolean noMore = false;

    public PagesHelper(ContentStatusView statusView, PageLoadingView footer, SwipeRefreshLayout refreshLayout,
                       OnPageListener onPage, Runnable reset) {
        this.statusView = statusView;
        this.footer = footer;
        this.refreshLayout = refreshLayout;
        this.onPage = onPage;
        this.reset = reset;
        refreshLayout.setOnRefreshListener(() -> load(1));
        statusView.setOnRetryListener(v -> {
            statusView.showLoading();
            load(1);
        });
        // RecyclerView 把尾部 view 放进窗口，即用户滑到了列表底部
        footer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                loadingNext();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        statusView.showLoading();
        load(1);
    }

    private void load(int pageToLoad) {
        loading = true;
        onPage.onPage(pageToLoad);
    }

    /**
     * 加载下一页（已在加载、还没有第 1 页或没有更多时不加载）
     */
    public void loadingNext() {
        if (loading || page == 0 || noMore) {
            return;
        }
        footer.showLoading();
        load(page + 1);
    }

    /**
     * 第 loadedPage 页加载成功：第 1 页先清空旧内容（reset），然后由 footerSetter 放上尾部 view，由 append 追加数据。
     * 空的一页表示没有更多了。
     */
    public void loadingSuccess(int loadedPage, List<?> items, FooterSetter footerSetter, Runnable append) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (loadedPage == 1) {
            reset.run();
            page = 0;
            noMore = false;
        }
        if (items == null || items.isEmpty()) {
            noMore = true;
            if (page == 0) {
                statusView.showEmpty("暂无内容");
            } else {
                footer.showEnd("没有更多了");
            }
            return;
        }
        page = loadedPage;
        statusView.showContent();
        footerSetter.setFooter(footer);
        footer.showLoading();
        append.run();
    }

    /**
     * 第 failedPage 页加载失败：还没有内容时在状态页显示 msg 并可重试，否则在尾部 view 上显示
     */
    public void loadingFailed(int failedPage, String msg) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (page == 0) {
            statusView.showFailed(msg);
        } else if (failedPage > 1) {
            footer.showFailed(msg, v -> loadingNext());
        } else {
            Toast.show(msg);
        }
    }
}
