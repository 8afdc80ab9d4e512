/*
 * Builds request addresses: getInstance hands out one lazily created shared instance, and its
 * getters join API constants or read a string resource through the application context.
 */
package com.garritia.vifi.http;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.api.ApiConstants;

/**
 * 接口地址拼接。
 */
public class UriHelper {

    private static UriHelper instance;

    private UriHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UriHelper getInstance() {
        if (instance == null) {
            instance = new UriHelper();
        }
        return instance;
    }

    /**
     * 获取小说地址的接口
     */
    public String getNovel() {
        return ApiConstants.API_URL_BASE + "/tripapi/" + ApiConstants.API_URL_GET_NEVOL;
    }

    /**
     * 发现页（生活服务）的地址
     */
    public String getFoundUrl() {
        return ViFiApplication.getContext().getString(R.string.found_webview_url);
    }
}
