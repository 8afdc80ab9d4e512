/*
 * Holds the application context in a static field and runs the chat module's one-time setup: the
 * network API first, then EB, then the EaseUI SDK with the Application and no options.
 */
package com.garritia.vifi.buschat;

import android.app.Application;
import android.content.Context;

import com.hyphenate.easeui.controller.EaseUI;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.buschat.utils.EB;

public class BusChat {

    public static Context AppCtx;

    public static final boolean DEBUG = false;

    public static final boolean ONLINE = true;

    public static void init(Application application) {
        AppCtx = application.getApplicationContext();
        BusChatAPI.init();
        EB.init();
        EaseUI.getInstance().init(application, null);
    }
}
