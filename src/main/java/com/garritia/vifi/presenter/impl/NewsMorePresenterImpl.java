/*
 * Loads further pages of news through NewsMoreInteractorImpl and forwards the results to a
 * NewsView; the interactor is given this object as its listener. initialized records the requested
 * page before making the request, and every callback reports that stored page. With overlapping
 * requests, the most recently requested page is the one reported.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.interactor.NewsMoreListInteractor;
import com.garritia.vifi.interactor.impl.NewsMoreInteractorImpl;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.presenter.NewsMorepresenter;
import com.garritia.vifi.view.NewsView;

public class NewsMorePresenterImpl implements NewsMorepresenter, BaseLoadedListener<NewsHomeBean> {
    private Context mContext;
    private NewsMoreListInteractor mNewsMoreInteractorImpl;
    private NewsView mNewsView;
    private String TAG;
    /**
     * Page of the most recent request; all three callbacks read it.
     */
    private int page;

    public NewsMorePresenterImpl(String TAG, Context context, NewsView mNewsView){

        this.mContext = context;
        this.mNewsView = mNewsView;
        this.TAG =TAG;
        mNewsMoreInteractorImpl = new NewsMoreInteractorImpl(this);
    }

    @Override
    public void initialized(String requestTag,final int event_tag,final int page, boolean isSwipeRefresh) {
        mNewsMoreInteractorImpl.getNovelUrl();
        this.page=page;
        mNewsMoreInteractorImpl.getCommonData(TAG,event_tag, page);
    }

    @Override
    public void adEvent(String ad_id, String event_msg) {
        mNewsMoreInteractorImpl.adEvent(ad_id,event_msg);
    }

    @Override
    public void onSuccess(int event_tag, NewsHomeBean data) {
        // Only results tagged 276 reach the view; results with any other tag are dropped without
        // notice.
        if(event_tag == 276){
        mNewsView.addMoreListData(data,page);
        }
    }

    @Override
    public void onError(String msg) {
        // Errors and exceptions are handled the same way: the message and the current page go to
        // the view.
        mNewsView.noNetWork(msg,page);
    }

    @Override
    public void onException(String msg) {
        mNewsView.noNetWork(msg,page);
    }
}
