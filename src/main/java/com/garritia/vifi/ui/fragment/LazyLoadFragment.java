package com.garritia.vifi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for fragments that load data once, the first time they become visible after their view is
 * created. Visibility changes that arrive before onCreateView are remembered and acted on once the
 * view has been created.
 */
public abstract class LazyLoadFragment extends Fragment{
	
	 /**
     * 是否对用户可见
     */
    protected boolean isVisible = false;
    /**
     * 标志位，标志已经初始化完成，是否已经在onCreateView里初始化完毕。
     */
    private boolean isPrepared = false;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean isLoaded = false;
    
    /**
     * 实现类实现数据加载操作，仅在首次对用户可见时执行
     */
    protected abstract void lazyLoad();
    
    
/**
     * 在fragment每次可见时回调 <br>
     * PS:会在{@link #lazyLoad()}之前调用
     */
    protected void onVisible(){}
    
    protected void onInvisible(){}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This marks the fragment ready even though super returns no view; a subclass that
        // inflates its own view must still call this method.
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isVisible) {
            onVisible();
            lazyLoadIfNecessary();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints that arrive before the view exists are passed to super and remembered, and are
        // acted on once the view has been created.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            isVisible = isVisibleToUser;
        } else {
            if (getUserVisibleHint()) {
                isVisible = true;
                onVisible();
                lazyLoadIfNecessary();
            } else {
                isVisible = false;
                onInvisible();
            }
        }
    }
    
    /**
     * 进行懒加载数据的条件判断，如果满足加载条件则开始加载数据
     */
    protected void lazyLoadIfNecessary() {
        // The isLoaded flag is set only after lazyLoad returns, so if lazyLoad throws, the next
        // visible hint tries again.
        if (isVisible && isPrepared && !isLoaded) {
            lazyLoad();
            isLoaded = true;
        }
    }
}
