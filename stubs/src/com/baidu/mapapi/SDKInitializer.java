// Stand-in for the Baidu Map SDK's SDKInitializer (the SDK can't be had): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
