/*
 * Lazy singleton around one Volley RequestQueue. getInstance creates the holder on first use; init
 * builds the queue once, and getRequestQueue fails fast if init has not run yet.
 */
package com.garritia.vifi.tools;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 持有全局唯一的 Volley 请求队列。init 在 Application.onCreate 中调用一次，之后才能取队列。
 */
public class VolleyHelper {

    private static VolleyHelper instance;

    private RequestQueue mRequestQueue;

    private VolleyHelper() {
    }

    public static synchronized VolleyHelper getInstance() {
        if (instance == null) {
            instance = new VolleyHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (mRequestQueue == null) {
            // The application context keeps the long-lived queue from holding on to an activity;
            // any later init call is ignored.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Reaching this means the queue was asked for before init, for example from code that
            // runs before Application.onCreate.
            throw new IllegalStateException("VolleyHelper.init(Context) has not been called");
        }
        return mRequestQueue;
    }
}
