package com.garritia.vifi.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that defers lazyLoad() until its view exists and it is shown to the user, running
 * it at most once per instance.
 */
public abstract class LazyLoadFragment extends Fragment{
    protected boolean isVisible = false;
    private boolean isPrepared = false;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints arriving before onCreateView are dropped entirely, so a page already visible at
        // creation never loads until the hint is sent again.
        if(isPrepared){ //在onCreateView之后为true
            super.setUserVisibleHint(isVisibleToUser);
            if(getUserVisibleHint()){ //用户可见
                isVisible = true;
                onVisible();
                lazyLoadIfNecessary();
            }else{ //用户不可见
                isVisible = false;
                onInvisible();
            }
        }
    }

    protected void lazyLoadIfNecessary(){
        if (isVisible && isPrepared && !isLoaded){
            lazyLoad();
            // Set after lazyLoad() returns, so a load that throws is attempted again on the next
            // visible hint.
            isLoaded = true;
        }
    }

    /*用户可见时候调用*/
    protected void onVisible(){
    }

    /*用户不可见时候调用*/
    protected void onInvisible(){
    }

    /*只在用户可见时候查找数据*/
    protected abstract void lazyLoad();


}
