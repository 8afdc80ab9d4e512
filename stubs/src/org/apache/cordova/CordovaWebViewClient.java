// Stand-in for Cordova Android 3.x's CordovaWebViewClient (cordova-android 3.x can't be had): links open inside
// the CordovaWebView (WebViewClient's default).
package org.apache.cordova;

import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }
}
