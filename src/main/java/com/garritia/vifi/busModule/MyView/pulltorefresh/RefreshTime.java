package com.garritia.vifi.busModule.MyView.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the last pull-to-refresh of the saved-stop lists, kept in preferences so the list
 * headers can show it ("MM-dd HH:mm" as the callers store it).
 */
public class RefreshTime {
    private static final String PREFS = "bus_refresh_time";
    private static final String KEY = "refresh_time";

    public static String getRefreshTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY, time).apply();
    }
}
