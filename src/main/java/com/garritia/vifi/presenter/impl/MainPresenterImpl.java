/*
 * Links a MainView to a MainInteractorImpl in the same way as the found presenter. loadData
 * triggers the interactor, and the callbacks below receive its outcome. Errors and exceptions are
 * not shown as errors here: their message text goes to refreshData, just as successful data does.
 * Every callback first hides the loading indicator.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.interactor.CommonListInteractor;
import com.garritia.vifi.interactor.impl.MainInteractorImpl;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.presenter.MainPresenter;
import com.garritia.vifi.ui.layout.BusByMainView;
import com.garritia.vifi.ui.layout.GameByMainView;
import com.garritia.vifi.ui.layout.MoneyByMainView;
import com.garritia.vifi.ui.layout.NewsByMainView;
import com.garritia.vifi.view.MainView;

public class MainPresenterImpl implements MainPresenter, BaseLoadedListener<String> {
	
	private Context mContext = null;
	private MainView mMainView = null;
	private CommonListInteractor mCommonListInteractor = null;

	public MainPresenterImpl(Context context, MainView mainView) {
		mContext = context;
		mMainView = mainView;
		mCommonListInteractor = new MainInteractorImpl(this);
	}
	
	/**
	 * The four content views and the context are handed to the interactor; the presenter keeps
	 * only the context and the main view.
	 */
	public MainPresenterImpl(Context context, MainView mainView, GameByMainView gameContent, BusByMainView busContent, MoneyByMainView moneyContent, NewsByMainView newsContent) {
		mContext = context;
		mMainView = mainView;
		mCommonListInteractor = new MainInteractorImpl(this, gameContent, busContent, moneyContent, newsContent, mContext);
	}

	@Override
	public void onSuccess(int event_tag, String data) {
		mMainView.hideLoading();
		// A success with any tag other than 266 only hides the loading indicator.
		if (event_tag == 266) {
			mMainView.refreshData(data);
		}
	}

	@Override
	public void onError(String msg) {
		mMainView.hideLoading();
		mMainView.refreshData(msg);
	}

	@Override
	public void onException(String msg) {
		mMainView.hideLoading();
		mMainView.refreshData(msg);
	}

	@Override
	public void loadData(String url, int event_tag, boolean isSwipeRefresh) {
		// Any indicator already showing is hidden first, and only a non-swipe load shows the
		// loading message again.
		mMainView.hideLoading();
		if (!isSwipeRefresh) {
			mMainView.showLoading(mContext.getString(R.string.common_loading_message));
		}
		mCommonListInteractor.getCommonData(url, event_tag);
	}
}
