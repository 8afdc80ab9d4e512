// Stand-in for the old WeChat SDK's SendMessageToWX (libammsdk can't be had): a share request and its target scene.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** Chat with a friend. */
        public static final int WXSceneSession = 0;
        /** Moments (朋友圈). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene = WXSceneSession;
    }
}
