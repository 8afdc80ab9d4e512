/*
 * Fetches two display flags from the server and caches them through SharedPreferencesUtil, as a
 * lazily created singleton. getAPPTabState asks only while the cached app state is 0 and saves
 * only a response whose parsed bean passes LuckyDrawNum_DataBean.check with a positive result.
 * getSZTState asks on every call and, when the check is not positive, saves 1 instead.
 */
package com.garritia.vifi.controlapp;

import com.garritia.vifi.bean.LuckyDrawNum_DataBean;
import com.garritia.vifi.connection.AppSourceManager;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

public class ControlAppTab {

    private final String TAG = ControlAppTab.class.getSimpleName();
    private static ControlAppTab instance;

    public static ControlAppTab getInstance() {
        if (instance == null)
            instance = new ControlAppTab();
        return instance;
    }

    public void getAPPTabState() {
        // Once a non-zero app state has been saved, this method sends no further request, so the
        // cached value is not refreshed here.
        if (SharedPreferencesUtil.getAPPState() == 0)
            AppSourceManager.getInstance().getAppState(new UserManager.OnReceiveResultCode() {
                @Override
                public void onReceiveResponse(String response) {
                    Log.e(TAG, "应用Tab状态：" + response);
                    LuckyDrawNum_DataBean drawNum_DataBean = Parse.getDataFromJson(response, LuckyDrawNum_DataBean.class);
                    // If the check is not positive, nothing is saved, so the state stays 0 and the
                    // next call asks the server again.
                    if (LuckyDrawNum_DataBean.check(drawNum_DataBean) > 0) {
                        SharedPreferencesUtil.saveAPPState(drawNum_DataBean.getData());
                    }
                }
            });
    }

    public void getSZTState() {
        AppSourceManager.getInstance().getSZTState(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                Log.e(TAG, " SZT入口的显示状态：" + response);
                LuckyDrawNum_DataBean drawNum_DataBean = Parse.getDataFromJson(response, LuckyDrawNum_DataBean.class);
                if (LuckyDrawNum_DataBean.check(drawNum_DataBean) > 0) {
                    SharedPreferencesUtil.saveSZTState(drawNum_DataBean.getData());
                } else {
                    // A failed or unparsable SZT response still overwrites the cache, with 1 as
                    // the fallback value.
                    SharedPreferencesUtil.saveSZTState(1);
                }
            }
        });
    }
}
