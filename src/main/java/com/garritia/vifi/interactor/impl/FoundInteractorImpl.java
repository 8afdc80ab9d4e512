/*
 * Answers a data request at once by passing UriHelper's found URL to the listener under the
 * caller's event tag. The url argument is ignored and no network call is made.
 */
package com.garritia.vifi.interactor.impl;

import com.garritia.vifi.interactor.CommonListInteractor;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.http.UriHelper;

public class FoundInteractorImpl implements CommonListInteractor {

    private BaseLoadedListener<String> loadedListener;

    public FoundInteractorImpl(BaseLoadedListener<String> loadedListener) {
        this.loadedListener = loadedListener;
    }

    @Override
    public void getCommonData(String url, int event_tag) {
        loadedListener.onSuccess(event_tag, UriHelper.getInstance().getFoundUrl());
    }
}
