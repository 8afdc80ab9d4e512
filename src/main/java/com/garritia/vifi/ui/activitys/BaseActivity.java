/*
 * Base for pages that inflate getLayoutID(), bind their views with ButterKnife and then run init.
 * A static list records every page between onCreate and onDestroy, so any page can finish others
 * of a given class. A PublishSubject fires in onDestroy to end the Observables wrapped by
 * rxDestroy. It also owns two reusable, non-cancelable loading dialogs, closed automatically on
 * destroy.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 页面基类：setContentView(getLayoutID()) 后绑定 @BindView 字段，再调用 init。
 * Keeps a list of the live pages so one page can close others by class, and ends the
 * Observables passed through rxDestroy when the page is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Shared by all pages and guarded by synchronizing on itself; entries are added in onCreate
     * and removed in onDestroy.
     */
    private static final List<BaseActivity> ACTIVITIES = new ArrayList<BaseActivity>();

    /**
     * A PublishSubject does not replay, so only Observables wrapped through rxDestroy before
     * onDestroy are ended by it.
     */
    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();
    private Unbinder mUnbinder;
    private Dialog mProgressDialog;
    private Dialog mShareProgressDialog;

    /**
     * 页面布局
     */
    protected abstract int getLayoutID();

    /**
     * 视图绑定之后调用
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(this);
        }
        setContentView(getLayoutID());
        mUnbinder = ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Fired first so subscribers stop before the dialogs close and the views are unbound.
        mDestroySubject.onNext(this);
        dismissProgress();
        dismissShareProgress();
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(this);
        }
        super.onDestroy();
        if (mUnbinder != null) {
            // Unbinding after super.onDestroy keeps the bound views usable for the whole destroy
            // step.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 页面销毁时结束该 Observable（之后不再回调）
     */
    public <T> Observable<T> rxDestroy(Observable<T> observable) {
        // takeUntil ends the stream the moment mDestroySubject emits, so no callback reaches a
        // destroyed page.
        return observable.takeUntil(mDestroySubject);
    }

    public void toast(String msg) {
        Toast.show(msg);
    }

    /**
     * 显示加载框
     */
    public void showProgress() {
        if (mProgressDialog == null) {
            // Each dialog is created once and reused; setCancelable(false) means back cannot
            // dismiss it, only dismissProgress or onDestroy.
            mProgressDialog = CommonTools.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing page is skipped, and a dialog already showing is left as
        // it is.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 分享准备中的加载框
     */
    public void showShareProgress() {
        if (mShareProgressDialog == null) {
            mShareProgressDialog = CommonTools.getLoadingDialog(this, getString(R.string.share_loading));
            mShareProgressDialog.setCancelable(false);
        }
        if (!isFinishing() && !mShareProgressDialog.isShowing()) {
            mShareProgressDialog.show();
        }
    }

    public void dismissShareProgress() {
        if (mShareProgressDialog != null && mShareProgressDialog.isShowing()) {
            mShareProgressDialog.dismiss();
        }
    }

    /**
     * 关闭该类的其他页面，保留当前页面
     */
    public void finishActivityByClassWithoutCurrent(Class<?> cls) {
        for (BaseActivity activity : snapshot()) {
            // The class must match exactly, so subclasses of cls are kept, and pages already
            // finishing are skipped.
            if (activity != this && activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭该类的所有页面（包括当前页面）
     */
    public void finishSingleActivityByClass(Class<?> cls) {
        for (BaseActivity activity : snapshot()) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static List<BaseActivity> snapshot() {
        synchronized (ACTIVITIES) {
            // A copy lets callers loop and call finish() without holding the lock while other
            // pages are added or removed.
            return new ArrayList<BaseActivity>(ACTIVITIES);
        }
    }
}
