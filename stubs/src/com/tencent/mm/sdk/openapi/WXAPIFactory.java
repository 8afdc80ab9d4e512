// Stand-in for the old WeChat SDK's WXAPIFactory (libammsdk can't be had): the WeChat client is never installed here,
// so the handle accepts registration but delivers no request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi(appId);
    }

    /** The handle when no WeChat client is on the device: it keeps the registered id and the last request offered. */
    static class NotInstalledApi implements IWXAPI {
        String appId;
        String registeredAppId;
        BaseReq lastReq;

        NotInstalledApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always false here; the SDK asks the device whether WeChat is installed.
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return false;
        }
    }
}
