/*
 * Static helpers for older screens: a few small conversions done here (dp to pixels, seconds to a
 * short duration label, allowed route-keyword characters, time formatting, bitmap to PNG bytes),
 * while the rest forward unchanged to CommonTools, Parse and SztTools. None of the helpers keeps
 * any state between calls.
 */
package com.garritia.vifi.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具（老版本页面使用；与 CommonTools / Parse / SztTools 相同的功能在此转调）
 */
public class Tools {

    /**
     * 启动深圳通充值插件
     */
    public static void StartSHTAPK(Context context, String phoneNum, String logResId) {
        SztTools.StartSHTAPK(context, phoneNum, logResId);
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 对象转 JSON 文本
     */
    public static String ObjectToString(Object object) {
        return Parse.ObjectToString(object);
    }

    /**
     * 把秒数换成“数字 + 单位字母”：不足 1 分钟用秒 "45s"，不足 1 小时用分钟 "3m"（向上取整），
     * 否则用小时 "1h"（向下取整）。负数按 0 秒计。
     */
    public static String cal(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 60) {
            return seconds + "s";
        }
        if (seconds < 3600) {
            // Adding 59 rounds up: 61 s gives 120 / 60 = "2m", and 3599 s gives 3658 / 60 = "60m".
            return ((seconds + 59) / 60) + "m";
        }
        // Integer division drops the remainder, so 7199 s is "1h".
        return (seconds / 3600) + "h";
    }

    /**
     * 线路关键字允许的字符：字母、数字、汉字
     */
    public static boolean CheckChar(char c) {
        if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        // Anything outside ASCII letters and digits passes only if its Unicode script is Han, so
        // full-width digits and punctuation are rejected.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * 毫秒时间按格式输出
     */
    public static String GetStringFromLong(long millis, String pattern) {
        // A new formatter per call, so nothing is shared between threads; it uses the device's
        // default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static String getTotalCacheSize(Context context) {
        return CommonTools.getTotalCacheSize(context);
    }

    public static boolean clearAllCache(Context context) {
        return CommonTools.clearAllCache(context);
    }

    public static int getGapCount(Date startDate, Date endDate) {
        return CommonTools.getGapCount(startDate, endDate);
    }
}
