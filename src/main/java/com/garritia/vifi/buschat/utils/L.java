/*
 * Logs errors under the given class's simple name; String.valueOf turns a null message into "null"
 * before it reaches Log.e.
 */
package com.garritia.vifi.buschat.utils;

import android.util.Log;

/**
 * 聊天模块日志: 以类名为标签输出到 android.util.Log
 */
public class L {

    private final String tag;

    public L(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
