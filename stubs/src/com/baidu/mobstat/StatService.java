// Stand-in for Baidu Mobile Stat's StatService (an analytics service that can't be had): records the calls and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every call is appended to {@link #RECORDED} as one line, e.g. "onPageStart 线路地图页曝光" or
 * "onEvent visn_im_reg pass 1", so tests can read back what the app reported.
 */
public class StatService {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        RECORDED.add(call);
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        record("onEvent " + eventId + " " + label + " " + acc);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void setSessionTimeOut(int seconds) {
        record("setSessionTimeOut " + seconds);
    }

    public static void setLogSenderDelayed(int seconds) {
        record("setLogSenderDelayed " + seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
        record("setSendLogStrategy " + strategy + " " + timeInterval + " " + onlyWifi);
    }

    public static void setDebugOn(boolean debugOn) {
        record("setDebugOn " + debugOn);
    }
}
