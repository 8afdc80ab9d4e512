/*
 * Keeps one shared flag saying whether the download-manager badge should show, and passes changes
 * on to a registered listener. Passing in a DownloadHelper installs a broadcast listener on it.
 * Each downloading broadcast that carries extras sets the flag and sends the extras' download_id,
 * with true, to the download-manager listener. setDownloadManagerHide only notifies that listener
 * with an empty id and false and leaves the flag unchanged, so the flag can be cleared only
 * through setDownloadManagerShow.
 */
package com.garritia.vifi.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;

public class BadgeHelper {

    private static BadgeHelper instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BadgeHelper getInstance() {
        if (instance == null) {
            instance = new BadgeHelper();
        }
        return instance;
    }

    private BadgeHelper() {
    }

    // 下载管理的badge是否show
    private boolean isDownloadManagerShow = false;

    /**
     * Replaces any earlier helper and registers a new broadcast listener on the given one; a null
     * argument throws when the listener is set.
     */
    public void setDownloadHelper(DownloadHelper downloadhelper) {
        mDownloadHelper = downloadhelper;
        mDownloadHelper.setOnReceiveBroadcastListener(new OnReceiveBroadcastListener() {
            public void onReceiveDownloadBroadcast(Context context,
                                                   Intent intent) {
                // Only the downloading action is handled, matched against the enum constant's
                // string form; intents without extras are ignored and leave the flag as it was.
                if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING
                        .toString().equals(intent.getAction())) {
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        String downloadId = extra.getString("download_id");
                        isDownloadManagerShow = true;
                        // A listener that is still null when the broadcast arrives is skipped, and
                        // the event is not replayed once a listener is set later.
                        if (mDownloadManagerListener != null) {
                            mDownloadManagerListener.onDownloadChange(
                                    downloadId, true);
                        }
                        if (mOnTabChangeListener != null) {
                        }

                    }
                }
            }
        });
    }

    private DownloadHelper mDownloadHelper;

    public void setMeTabHide() {
        if (mOnTabChangeListener != null) {
        }
    }

    public void setDownloadManagerHide() {
        if (mDownloadManagerListener != null) {
            // The empty id marks a hide event that is not tied to any one download.
            mDownloadManagerListener.onDownloadChange("", false);
        }
    }

    public boolean isDownloadManagerShow() {
        return isDownloadManagerShow;
    }

    public void setDownloadManagerShow(boolean isDownloadManagerShow) {
        this.isDownloadManagerShow = isDownloadManagerShow;
    }

    public interface OnTabChangeListener {
        void onTabChange(int tabIndex, boolean isShow);
    }

    public interface OnDownloadManagerListener {
        void onDownloadChange(String downloadPackage, boolean isShow);
    }

    private OnTabChangeListener mOnTabChangeListener;
    private OnDownloadManagerListener mDownloadManagerListener;

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.mOnTabChangeListener = onTabChangeListener;
    }

    public void setOnDownloadManagerListener(OnDownloadManagerListener onDownloadManagerListener) {
        this.mDownloadManagerListener = onDownloadManagerListener;
    }
}
