package com.garritia.vifi.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.github.obsessive.library.netstatus.NetUtils;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.view.base.BaseView;

/**
 * Base of the middle version's screens: the subclass names its layout, its views are injected
 * (ButterKnife 6), then initViewsAndEvents runs. Network changes are passed to the subclass while
 * it exists, and the loading state is shown over getLoadingTargetView().
 */
public abstract class BaseActivity extends FragmentActivity implements BaseView {

    /** The subclass's simple name, for logs and request tags. */
    protected String TAG_LOG = null;

    protected Context mContext = null;

    private LoadViewHelper mLoadViewHelper = null;

    private BroadcastReceiver mNetReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = this.getClass().getSimpleName();
        // Either flag is enough to draw under a translucent status bar.
        if (isApplyKitKatTranslucency() || isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A layout id of 0 skips setContentView. The subclass must then set its own view, and only
        // setContentView(int) injects.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        // The receiver is registered before initViewsAndEvents. CONNECTIVITY_ACTION is sticky, so
        // a first call with the current state also arrives after registering.
        registerNetReceiver();
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView(int), including one made by the subclass, injects the views right
        // after inflating.
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no network callback reaches a destroyed
        // screen. Nulling the field makes a repeat call harmless.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        super.onDestroy();
        // The injected views are cleared only after super.onDestroy has run.
        ButterKnife.reset(this);
    }

    private void registerNetReceiver() {
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager or no active network counts as disconnected.
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Every connected type other than Wi-Fi is reported as MOBILE.
                    onNetworkConnected(info.getType() == ConnectivityManager.TYPE_WIFI
                            ? NetUtils.NetType.WIFI : NetUtils.NetType.MOBILE);
                } else {
                    onNetworkDisConnected();
                }
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The layout of this screen. */
    protected abstract int getContentViewLayoutID();

    /** The view that the loading state covers. */
    protected abstract View getLoadingTargetView();

    /** Runs once the layout is set and its views injected. */
    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    /** true: the content is drawn under a translucent status bar. */
    protected abstract boolean isApplyKitKatTranslucency();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Starts the screen and closes this one. */
    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        // Finishes only after startActivity, so the next screen is already started.
        finish();
    }

    /** Shows (with msg) or removes the loading state over the loading target view. */
    protected void toggleShowLoading(boolean toggle, String msg) {
        LoadViewHelper helper = loadViewHelper();
        if (helper == null) {
            return;
        }
        if (toggle) {
            helper.showLoading(msg);
        } else {
            helper.restore();
        }
    }

    private LoadViewHelper loadViewHelper() {
        // Created on first use, and only when the target is non-null. A null target makes every
        // loading call do nothing. The first target found is kept for the life of the screen.
        if (mLoadViewHelper == null && getLoadingTargetView() != null) {
            mLoadViewHelper = new LoadViewHelper(getLoadingTargetView());
        }
        return mLoadViewHelper;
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
        // A null message shows the error view with no text.
        showError(null);
    }

    /** The message over the loading target; tapping it removes it. */
    @Override
    public void showError(String msg) {
        final LoadViewHelper helper = loadViewHelper();
        if (helper != null) {
            helper.showError(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping removes the error and shows the content again. Nothing is reloaded.
                    helper.restore();
                }
            });
        }
    }
}
