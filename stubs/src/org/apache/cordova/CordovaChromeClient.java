// Stand-in for Cordova Android 3.x's CordovaChromeClient (cordova-android 3.x can't be had): the page's chrome
// (title, dialogs, progress) with the WebView's default behaviour.
package org.apache.cordova;

import android.webkit.WebChromeClient;

/**
 * Unlike Cordova's, answers no bridge prompts.
 */
public class CordovaChromeClient extends WebChromeClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }
}
