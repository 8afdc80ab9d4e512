// Stand-in for the old WeChat SDK's BaseReq (libammsdk can't be had): the common part of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Identifies the request; WeChat echoes it in its reply. */
    public String transaction;
}
