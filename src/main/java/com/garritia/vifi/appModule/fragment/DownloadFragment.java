/*
 * Base for fragments that track downloads. When its view is created, it takes the DownloadHelper
 * from the host activity, which must implement DownloadHelper.IDownloadHelper, registers itself
 * for broadcast callbacks, and loads the stored download record from FileService before the base
 * class builds the view. When its view is destroyed, it unregisters.
 */
package com.garritia.vifi.appModule.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.FileService;

import java.util.Map;

public abstract class DownloadFragment extends AppImageBaseFragment implements OnReceiveBroadcastListener {
    private static final String TAG = DownloadFragment.class.getSimpleName();

    protected DownloadHelper mDownloadHelper;
    /**
     * Download record keyed by string with float values, reloaded each time the view is created.
     */
    protected Map<String, Float> mDownloadRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mDownloadHelper = ((DownloadHelper.IDownloadHelper) getActivity()).getDownloadHelper();
        mDownloadHelper.setOnReceiveBroadcastListener(this);

        initDownloadRecord();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initDownloadRecord() {
        this.mDownloadRecord = FileService.getInstance().queryDownloadRecord();
        print("mDownloadRecord:" + mDownloadRecord);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown so callbacks stop once the view is gone.
        mDownloadHelper.removeOnReceiveBroadcastListener(this);
        super.onDestroyView();
    }

    private void print(String str) {
        Log.i(TAG, str);
    }
}
