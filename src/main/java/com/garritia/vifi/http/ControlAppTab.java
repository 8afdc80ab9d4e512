/*
 * Fetches two on/off switches from the server and stores them in SharedPreferences through
 * callbacks. The app tab state is fetched only while the stored value is 0, so once a value is
 * saved it is not asked for again. The SZT entry state is fetched on every call, and 1 is stored
 * when the reply fails the check.
 */
package com.garritia.vifi.http;

import com.garritia.vifi.beans.LuckyDrawNum_DataBean;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

/**
 * 功能描述：app开关控制<br>
 */
public class ControlAppTab {
    private static ControlAppTab instance;

    public static ControlAppTab getInstance() {
        // Lazy creation with no lock; two threads calling at once could each create an instance.
        if (instance == null)
            instance = new ControlAppTab();
        return instance;
    }

    private final String TAG = ControlAppTab.class.getSimpleName();

    public void getAPPTabState() {

        if (SharedPreferencesUtil.getAPPState() == 0)
            AppSourceManager.getInstance().getAppState(new UserManager.OnReceiveResultCode() {
                @Override
                public void onReceiveResponse(String response) {
                    Log.e(TAG, "应用Tab状态：" + response);
                    LuckyDrawNum_DataBean dataFromJson = Parse.getDataFromJson(response, LuckyDrawNum_DataBean.class);
                    // Saves only when check returns a positive result; otherwise the stored value
                    // stays 0 and the next call asks again.
                    if (LuckyDrawNum_DataBean.check(dataFromJson) > 0) {
                        SharedPreferencesUtil.saveAPPState(dataFromJson.getData());
                    }
                }
            });
    }

    public void getSZTState() {

        AppSourceManager.getInstance().getSZTState(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                Log.e(TAG, " SZT入口的显示状态：" + response);
                LuckyDrawNum_DataBean dataFromJson = Parse.getDataFromJson(response, LuckyDrawNum_DataBean.class);
                if (LuckyDrawNum_DataBean.check(dataFromJson) > 0) {
                    SharedPreferencesUtil.saveSZTState(dataFromJson.getData());
                } else {
                    // Falls back to 1 when the reply cannot be used.
                    SharedPreferencesUtil.saveSZTState(1);
                }
            }
        });
    }
}
