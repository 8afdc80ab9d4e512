// Stand-in for the old WeChat SDK's IWXAPI (libammsdk can't be had): the app's handle on the WeChat client.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; true when accepted. */
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** Hands a request to the WeChat client; false when it could not be delivered. */
    boolean sendReq(BaseReq req);
}
