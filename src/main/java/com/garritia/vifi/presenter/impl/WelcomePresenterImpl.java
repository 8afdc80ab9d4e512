/*
 * Drives the welcome screen. It refreshes the user login, requests the guide ad image, and shows
 * either the first image or an error. Every outcome of the guide request (data, empty data, or
 * failure) ends in waitTime, which moves to the home page after three seconds. The move happens
 * whether or not an image loaded, unless the application's welcome-stop flag is set by then.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.GuideBean;
import com.garritia.vifi.interactor.WelcomeInteractor;
import com.garritia.vifi.interactor.impl.WelcomeInteractorImpl;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.presenter.Presenter;
import com.garritia.vifi.view.WelcomeView;

public class WelcomePresenterImpl implements Presenter, BaseLoadedListener<GuideBean> {

    private WelcomeInteractor mWelcomeInteractor;
    private Context mContext;
    private WelcomeView mWelcomeView;
    private String TAG;

    public WelcomePresenterImpl(String TAG, Context context, WelcomeView mWelcomeView){
        // Only the view is checked here; TAG and context may be null.
        if(mWelcomeView == null){
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.TAG =TAG;
        this.mContext = context;
        this.mWelcomeView = mWelcomeView;
        this.mWelcomeInteractor = new WelcomeInteractorImpl(this);

    }


    @Override
    public void initialized() {
        mWelcomeInteractor.refreshUserLogin(TAG);
        mWelcomeInteractor.getGuideImg(TAG);
    }

    @Override
    public void onSuccess(int event_tag, GuideBean data) {
        // A null bean, a null list, and an empty list all give the same error message. For
        // example, an empty info list reaches the inner else branch.
        if(data != null && data.getInfo() != null){
            if(data.getInfo().size() > 0){
                mWelcomeView.loadGuideSuccess(data.getInfo().get(0).getImageUrl());
                // An impression is recorded only for the ad actually shown, which is the first
                // list entry.
                mWelcomeInteractor.adEvent(data.getInfo().get(0).getId(),"impression");
            }else {
                mWelcomeView.loadGuideError("没有引导页广告数据");
            }
            waitTime();
        }else {
            mWelcomeView.loadGuideError("没有引导页广告数据");
            waitTime();
        }

    }

    @Override
    public void onError(String msg) {
        mWelcomeView.loadGuideError(msg);
        waitTime();

    }

    @Override
    public void onException(String msg) {
        mWelcomeView.loadGuideError(msg);
        waitTime();

    }

   public void waitTime(){

       /**
        * 等待3秒后跳转首页
        */
       Thread thread = new Thread() {
           @Override
           public void run() {
               try {
                   // An interrupt ends the sleep early and is only printed, so navigation can
                   // happen before three seconds have passed.
                   sleep(3 * 1000);
               } catch (Exception e) {
                   e.printStackTrace();

               }

               // Navigation is handed to the main thread; the application flag, checked there, lets
               // the welcome screen stop the jump to the home page while the thread sleeps.
               ViFiApplication.runInMainThread(new Runnable() {
                   @Override
                   public void run() {
                       boolean stop = ViFiApplication.getInstance().getWelcomeStop();
                       if(!stop){
                           mWelcomeView.navigateToHomePage();
                       }
                   }
               });
           }
       };
       // Each call starts a fresh thread, so the calling thread is not blocked by the sleep.
       thread.start();
   }
}
