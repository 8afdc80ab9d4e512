/*
 * Starts loading four main-screen sections (the news, game, bus and money views) and funnels every
 * section's result into one BaseLoadedListener. getCommonData gives each view's init method a new
 * OnFragmentLoadedListener. Each of these adapters forwards success with the caller's event tag
 * and passes errors and exceptions on unchanged. The views and context come only from the
 * six-argument constructor, which getCommonData needs.
 */
package com.garritia.vifi.interactor.impl;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.interactor.CommonListInteractor;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.listener.OnFragmentLoadedListener;
import com.garritia.vifi.ui.fragment.GameByMainFragment;
import com.garritia.vifi.ui.layout.BusByMainView;
import com.garritia.vifi.ui.layout.GameByMainView;
import com.garritia.vifi.ui.layout.MoneyByMainView;
import com.garritia.vifi.ui.layout.NewsByMainView;

public class MainInteractorImpl implements CommonListInteractor {

    private static final String TAG = MainInteractorImpl.class.getSimpleName();

    private Context mContext = null;
    private int event_tag;

    private BaseLoadedListener<String> loadedListener = null;

    private NewsByMainView newsContent;
    private GameByMainView gameContent;
    private BusByMainView busContent;
    private MoneyByMainView moneyContent;
    private GameByMainFragment mGameFragment = null;

    /**
     * This constructor leaves the views and context null, so calling getCommonData on such an
     * instance throws a NullPointerException at the first view call.
     */
    public MainInteractorImpl(BaseLoadedListener<String> loadedListener) {
        this.loadedListener = loadedListener;

    }

    public MainInteractorImpl(BaseLoadedListener<String> loadedListener, GameByMainView gameContent, BusByMainView busContent, MoneyByMainView moneyContent, NewsByMainView newsContent, Context context) {
        this.loadedListener = loadedListener;
        this.gameContent = gameContent;
        this.busContent = busContent;
        this.moneyContent = moneyContent;
        this.newsContent = newsContent;
        mContext = context;
    }

    @Override
    public void getCommonData(String mainUri, int event_tag) {
        print("getCommonData");
        this.event_tag = event_tag;

        // The adapters capture the event_tag parameter, not the field, so a later getCommonData
        // call does not change the tag an earlier adapter reports.
        newsContent.initNewsData(mContext, new OnFragmentLoadedListener() {
            @Override
            public void onSuccess(String jsonString) {
                loadedListener.onSuccess(event_tag, jsonString);
            }

            @Override
            public void onError(String errMsg) {
                loadedListener.onError(errMsg);
            }

            @Override
            public void onException(String e) {
                loadedListener.onException(e);
            }
        });
        // This adapter forwards the same way as the news one. Errors carry no tag, so the listener
        // cannot tell which section failed.
        gameContent.initdata(mContext, new OnFragmentLoadedListener() {
            @Override
            public void onSuccess(String jsonString) {
                loadedListener.onSuccess(event_tag, jsonString);
            }

            @Override
            public void onError(String errMsg) {
                loadedListener.onError(errMsg);
            }

            @Override
            public void onException(String e) {
                loadedListener.onException(e);
            }
        });

        busContent.initBusData(mContext, new OnFragmentLoadedListener() {
            @Override
            public void onSuccess(String jsonString) {
                loadedListener.onSuccess(event_tag, jsonString);
            }

            @Override
            public void onError(String errMsg) {
                loadedListener.onError(errMsg);
            }

            @Override
            public void onException(String e) {
                loadedListener.onException(e);
            }
        });

        moneyContent.initMoneyData(mContext, new OnFragmentLoadedListener() {
            @Override
            public void onSuccess(String jsonString) {
                loadedListener.onSuccess(event_tag, jsonString);
            }

            @Override
            public void onError(String errMsg) {
                loadedListener.onError(errMsg);
            }

            @Override
            public void onException(String e) {
                loadedListener.onException(e);
            }
        });

    }


    private void print(String msg) {
        Log.i(TAG, msg);
    }

}
