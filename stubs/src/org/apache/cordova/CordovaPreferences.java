// Stand-in for Cordova Android 3.x's CordovaPreferences (cordova-android 3.x can't be had): the <preference> values
// of config.xml; the app ships none and reads none, so it only carries the type through to CordovaWebView.init().
package org.apache.cordova;

public class CordovaPreferences {
}
