/*
 * Wraps android.util.Log with the same level methods and return values; each passes its tag and
 * message through two helpers that turn null into the text "null".
 */
package com.garritia.vifi.mylog;

/**
 * 日志工具：转发到 android.util.Log。
 * A null tag or message is written as "null" instead of making android.util.Log throw.
 */
public class Log {

    /**
     * Private constructor, since only the static methods are used.
     */
    private Log() {
    }

    private static String tag(String tag) {
        return tag == null ? "null" : tag;
    }

    private static String msg(Object msg) {
        // String.valueOf turns a null message into "null" and returns any other String unchanged.
        return String.valueOf(msg);
    }

    /**
     * Each method returns what android.util.Log returns, the number of bytes written.
     */
    public static int v(String tag, String msg) {
        return android.util.Log.v(tag(tag), msg(msg));
    }

    /**
     * The Throwable is handed on unchanged, so android.util.Log appends its stack trace after the
     * message.
     */
    public static int v(String tag, String msg, Throwable tr) {
        return android.util.Log.v(tag(tag), msg(msg), tr);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag(tag), msg(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag(tag), msg(msg), tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag(tag), msg(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag(tag), msg(msg), tr);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag(tag), msg(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag(tag), msg(msg), tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag(tag), msg(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag(tag), msg(msg), tr);
    }
}
