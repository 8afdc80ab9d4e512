// Stand-in for the Hyphenate (EaseMob) chat SDK's EMCallBack (a sign-in and chat service that can't be had): the result callback of asynchronous calls such as EMClient.login.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
