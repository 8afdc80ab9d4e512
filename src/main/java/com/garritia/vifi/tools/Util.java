/*
 * Bitmap-to-bytes helper for WeChat sharing that forwards both arguments unchanged to
 * CommonTools.bmpToByteArray.
 */
package com.garritia.vifi.tools;

import android.graphics.Bitmap;

/**
 * 微信分享用的小工具
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return CommonTools.bmpToByteArray(bmp, needRecycle);
    }
}
