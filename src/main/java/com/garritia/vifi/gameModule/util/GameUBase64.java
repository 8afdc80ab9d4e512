/*
 * Encodes bytes as one line of standard Base64 using Android's Base64 with NO_WRAP.
 */
package com.garritia.vifi.gameModule.util;

import android.util.Base64;

/**
 * 请求签名用的Base64编码（标准字母表，不换行）
 */
public class GameUBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
