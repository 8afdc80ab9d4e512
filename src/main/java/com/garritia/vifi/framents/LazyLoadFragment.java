/*
 * Calls lazyLoad at most once per instance, and only after the view exists and a visible hint has
 * arrived. setUserVisibleHint covers hints that arrive after onCreateView, and onActivityCreated
 * covers hints recorded earlier. Subclasses supply lazyLoad and may override onVisible and
 * onInvisible.
 */
package com.garritia.vifi.framents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按需加载Fragment
 * 懒加载的 Fragment 
 */
public abstract class LazyLoadFragment extends Fragment{
    ///////////////////////////////////////////////////////////////////////////
    // 属性
    ///////////////////////////////////////////////////////////////////////////
    protected boolean isVisible;

    /**
     * True once the view has been created; visibility hints arriving before that are only recorded.
     */
    private boolean isPrepared;
    /**
     * Set after the first lazyLoad and never reset, so recreating the view does not load again on
     * the same instance.
     */
    private boolean isLoaded;

    ///////////////////////////////////////////////////////////////////////////
    // 重写方法
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that overrides onCreateView without calling super leaves isPrepared false,
        // and lazyLoad then never runs.
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint that arrives before onCreateView is recorded, and the load is deferred until
        // onActivityCreated.
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before the isPrepared test, so onActivityCreated can act on an early hint.
        isVisible = getUserVisibleHint();
        if (isPrepared) {

            if (getUserVisibleHint()) {
                isVisible = true;
                onVisible();
                // onVisible runs on each visible hint, while lazyLoadIfNecessary loads only the
                // first time.
                lazyLoadIfNecessary();
            } else {
                isVisible = false;
                onInvisible();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isVisible starts false and changes only in setUserVisibleHint, so a fragment that never
        // receives a hint never loads.
        lazyLoadIfNecessary();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自定义方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 按需加载数据，延迟加载数据，第一次切换到这个fragment展示的时候，才去加载数据
     */
    protected void lazyLoadIfNecessary() {
        // 判断fragment的界面是否可见，是否初始化
        if (isVisible && isPrepared && !isLoaded) {
            // 加载数据
            lazyLoad();
            // 切换过，就不用再来了
            isLoaded = true;
        }
    }

    /**
     * 第一次可见才加载
     */
    protected abstract void lazyLoad();

    /**
     * Empty hooks that subclasses may override, called on each visibility change after the view is
     * prepared.
     */
    protected void onVisible() {
    }

    protected void onInvisible() {
    }
}
