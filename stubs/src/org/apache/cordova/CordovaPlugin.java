// Stand-in for Cordova Android 3.x's CordovaPlugin (cordova-android 3.x can't be had): a native plugin the page can
// call; the app defines none, so only the type is needed.
package org.apache.cordova;

public class CordovaPlugin {
}
