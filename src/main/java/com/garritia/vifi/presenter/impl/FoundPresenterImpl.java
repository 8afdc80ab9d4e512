/*
 * Links a FoundView to a FoundInteractorImpl. loadData asks the interactor for data, and this
 * presenter, registered as the interactor's listener, receives the outcome. Every outcome first
 * hides the loading indicator. Errors and exceptions are shown as errors, and only a success with
 * event tag 266 refreshes the list.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.interactor.CommonListInteractor;
import com.garritia.vifi.interactor.impl.FoundInteractorImpl;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.presenter.TestPresenter;
import com.garritia.vifi.view.FoundView;

public class FoundPresenterImpl implements TestPresenter, BaseLoadedListener<String> {
	
	private Context mContext = null;
	private FoundView mTestView = null;
	private CommonListInteractor mCommonListInteractor = null;
	
	public FoundPresenterImpl(Context context, FoundView mainView) {
		mContext = context;
		mTestView = mainView;
		mCommonListInteractor = new FoundInteractorImpl(this);
	}

	@Override
	public void onSuccess(int event_tag, String data) {
		mTestView.hideLoading();
		// A success carrying any other tag only hides the loading indicator.
		if (event_tag == 266) {
			mTestView.refreshListData(data);
		}
	}

	@Override
	public void onError(String msg) {
		mTestView.hideLoading();
		mTestView.showError(msg);
	}

	@Override
	public void onException(String msg) {
		mTestView.hideLoading();
		mTestView.showError(msg);
	}

	@Override
	public void loadData(String url, int event_tag, boolean isSwipeRefresh) {
		// Any indicator already showing is hidden first. A swipe refresh then leaves it hidden,
		// and only other loads show the loading message.
		mTestView.hideLoading();
		if (!isSwipeRefresh) {
			mTestView.showLoading(mContext.getString(R.string.common_loading_message));
		}
		mCommonListInteractor.getCommonData(url, event_tag);
	}

	@Override
	public void onItemClickListener(int position, Object entity) {
		mTestView.navigateToNewsDetail();
	}

	
}
