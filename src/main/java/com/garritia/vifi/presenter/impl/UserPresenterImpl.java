/*
 * Starts a user-info request through UserInteractorImpl, which calls back into this presenter, and
 * refreshes the UserView when the request finishes. All three outcomes (success, error, or
 * exception) call initializeViews with no arguments, so neither the data nor the message reaches
 * the view.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.interactor.UserInteractor;
import com.garritia.vifi.interactor.impl.UserInteractorImpl;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.presenter.UserPresenter;
import com.garritia.vifi.view.UserView;

public class UserPresenterImpl implements UserPresenter, BaseLoadedListener<UserAllInfoDataBean>{

    private UserView userView;
    private UserInteractor userInteractor;
    private Context mContext;
    public UserPresenterImpl(Context mContext, UserView userView){

        this.mContext = mContext;
        this.userView = userView;

        userInteractor = new UserInteractorImpl(this);
    }




    @Override
    public void initialized(String requestTag ,final int event_tag) {
        // Both tags go to the interactor unchanged, and results arrive later through the listener
        // methods below.
        userInteractor.getCommonData(requestTag,event_tag);

    }

    @Override
    public void onSuccess(int event_tag, UserAllInfoDataBean data) {
            userView.initializeViews();
    }

    @Override
    public void onError(String msg) {
            userView.initializeViews();
    }

    @Override
    public void onException(String msg) {
            userView.initializeViews();
    }

}
