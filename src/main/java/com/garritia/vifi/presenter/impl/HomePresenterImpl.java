package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.interactor.HomeInteractor;
import com.garritia.vifi.interactor.impl.HomeInteractorImpl;
import com.garritia.vifi.presenter.Presenter;
import com.garritia.vifi.view.HomeView;

/**
 * Presenter of the middle version's home screen: hands the tab pages to the view.
 */
public class HomePresenterImpl implements Presenter {

    private Context mContext = null;
    private HomeView mHomeView = null;
    private HomeInteractor mHomeInteractor = null;

    public HomePresenterImpl(Context context, HomeView homeView) {
        mContext = context;
        mHomeView = homeView;
        mHomeInteractor = new HomeInteractorImpl();
    }

    @Override
    public void initialized() {
        mHomeView.initializeViews(mHomeInteractor.getPagerFragments());
    }
}
