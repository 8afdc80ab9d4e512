package com.garritia.vifi.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.view.base.BaseView;

/**
 * Base of the middle version's pager fragments: the subclass names its layout, its views are
 * injected (ButterKnife 6) and initViewsAndEvents runs. Visibility in the pager is reported as
 * onFirstUserVisible (once, when both the view is ready and the page is shown), then
 * onUserVisible / onUserInvisible on later page changes.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /** The subclass's simple name, for logs and request tags. */
    protected String TAG_LOG = null;

    protected Context mContext = null;

    private boolean isFirstVisible = true;

    private boolean isFirstInvisible = true;

    private boolean isPrepared;

    private LoadViewHelper mLoadViewHelper = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = this.getClass().getSimpleName();
        if (isBindEventBusHere()) {
            // Registered in onCreate and unregistered in onDestroy, so events arrive even while
            // the view is gone. isBindEventBusHere must return the same value both times.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view makes the old helper point at removed views, so the helper is dropped and
        // rebuilt on the next loading call.
        mLoadViewHelper = null;
        ButterKnife.inject(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either this call or the first visible hint may come first. onFirstUserVisible runs on
        // whichever comes second.
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A fragment that never receives a visible hint never gets onFirstUserVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                // The first false hint is never reported, whether or not the page was shown before
                // it.
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    /** Called twice: by the first visible hint and by onActivityCreated; the second one starts the page. */
    private synchronized void initPrepare() {
        // Once isPrepared is set, every later call fires onFirstUserVisible again, for example a
        // repeated onActivityCreated after the view is recreated.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /** The injected views are cleared last, after onDestroy has used them. */
    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The first time the page is shown with its views ready: start loading here. */
    protected abstract void onFirstUserVisible();

    /** The page is shown again. */
    protected abstract void onUserVisible();

    /** The page is no longer shown. */
    protected abstract void onUserInvisible();

    /** The view that the loading state covers. */
    protected abstract View getLoadingTargetView();

    /** Runs once the layout is inflated and its views injected. */
    protected abstract void initViewsAndEvents();

    protected abstract int getContentViewLayoutID();

    /** true: the fragment is registered on the default EventBus while it exists. */
    protected abstract boolean isBindEventBusHere();

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Shows (with msg) or removes the loading state over the loading target view. */
    protected void toggleShowLoading(boolean toggle, String msg) {
        if (mLoadViewHelper == null) {
            if (getLoadingTargetView() == null) {
                return;
            }
            // The target found here stays in use until onViewCreated clears the helper.
            mLoadViewHelper = new LoadViewHelper(getLoadingTargetView());
        }
        if (toggle) {
            mLoadViewHelper.showLoading(msg);
        } else {
            mLoadViewHelper.restore();
        }
    }

    @Override
    public void showLoading(String msg) {
        toggleShowLoading(true, msg);
    }

    @Override
    public void hideLoading() {
        toggleShowLoading(false, null);
    }

    @Override
    public void showException(String msg) {
        showError(msg);
    }

    @Override
    public void showNetError() {
        showError(null);
    }

    @Override
    public void showError(String msg) {
        // Only removes the loading state. msg is not displayed.
        toggleShowLoading(false, null);
    }
}
