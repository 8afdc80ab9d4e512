// Stand-in for Cordova Android 3.x's CordovaWebView (cordova-android 3.x can't be had): a WebView with JavaScript
// and DOM storage on and its Cordova clients set by init(); it loads URLs as a plain WebView does.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The plugin entries, white lists and preferences are accepted as in Cordova; this stand-in runs no plugins. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(CordovaInterface cordova, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient,
                     List<PluginEntry> pluginEntries, Whitelist internalWhitelist, Whitelist externalWhitelist,
                     CordovaPreferences preferences) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The white lists are not consulted, unlike Cordova, which filters requests by them.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    /** Stops the page and frees the WebView. */
    public void handleDestroy() {
        loadUrl("about:blank");
        destroy();
    }
}
