/*
 * Defers a subclass's data load until its fragment both has a view and is hinted visible, and then
 * runs lazyLoad at most once per instance. onCreateView marks the fragment prepared, and
 * setUserVisibleHint records visibility, calling onVisible or onInvisible only once prepared. Both
 * onViewCreated and a visible hint go through lazyLoadIfNecessary, so whichever of the two comes
 * last triggers the load.
 */
package com.garritia.vifi.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadFragment extends Fragment{
    protected boolean isVisible = false;
    private boolean isPrepared = false;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that inflate their own view must still call through here, or isPrepared stays
        // false and lazyLoad never runs.
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoadIfNecessary();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints arriving before onCreateView are recorded, and the load then runs once the view
        // has been created.
        super.setUserVisibleHint(isVisibleToUser);
        if(isPrepared){ //在onCreateView之后为true
            if(getUserVisibleHint()){ //用户可见
                isVisible = true;
                onVisible();
                lazyLoadIfNecessary();
            }else{ //用户不可见
                isVisible = false;
                onInvisible();
            }
        }else{
            isVisible = isVisibleToUser;
        }
    }

    protected void lazyLoadIfNecessary(){
        if (isVisible && isPrepared && !isLoaded){
            lazyLoad();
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
