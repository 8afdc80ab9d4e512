package com.garritia.vifi.ui.fragments.bases;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * viewPager懒加载Fragment的基类
 * Implement a Fragment of lazy loading,If you inherit the class, you need to implement the based abstract method lazyLoad of this class.
 * if you want to do something when Fragment be visible or invisible,you can override the based method onVisible & onInvisible
 * 
 *
 */
public abstract class LazyLoadFragment extends Fragment {
    protected boolean isVisible = false;
 
    private boolean isPrepared = false;
    
    private boolean isLoaded = false;
 
    /**
     * based method for lazy load(watch network,database and so on)
     * called once, the first time the fragment becomes visible after its view is created.
     */
    protected abstract void lazyLoad();
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoadIfNecessary();
    }
    
    @Override  
    public void setUserVisibleHint(boolean isVisibleToUser){  
    	// Hints delivered before the view exists are recorded, and the load happens once the view is created.
    	super.setUserVisibleHint(isVisibleToUser);
    	isVisible = getUserVisibleHint();
    	if(isPrepared){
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
 
    protected void lazyLoadIfNecessary(){
    	// isLoaded is never reset, so recreating the view does not trigger a second load.
    	if (isVisible && isPrepared && !isLoaded) {    
    		lazyLoad();    
    		isLoaded = true;  
    	} 
    }
    
    protected void onVisible() {
    }
 
    protected void onInvisible() {
    }
}
