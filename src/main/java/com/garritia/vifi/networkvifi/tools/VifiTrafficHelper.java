/*
 * Tracks the bytes moved over Wi-Fi while the device is on an accessible VIFI network, counted as
 * device-wide TrafficStats totals minus mobile totals. All state is static. Each
 * calculateVifiTraffic poll adds the counter change since the previous poll, resetTraffic zeroes
 * the total and restarts the clear window, and getTrafficUsedByte reads the total without polling.
 */
package com.garritia.vifi.networkvifi.tools;

import android.net.TrafficStats;

import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networkvifi.ConnectionInfo;

/**
 * WIFI流量统计类
 */
public class VifiTrafficHelper {
    private final static String TAG = VifiTrafficHelper.class.getSimpleName();

    /**
     * Thirty minutes: 60 × 30 × 1000 = 1,800,000 ms.
     */
    public final static long TRAFFIC_CLEAR_TIME = 60 * 30 * 1000L;
    private static long mTotalTraffic = 0L;
    private static long mLastTraffic = 0L;
    private static long mTrafficStartTime = System.currentTimeMillis();

    /**
     * 刷新流量,返回流量
     * @return 流量（byte）
     */
    public static long calculateVifiTraffic() {
        long now = System.currentTimeMillis();
        // The total is cleared only after the window has passed and the device is off VIFI. The
        // start time is not moved here, so every later off-VIFI poll clears it again.
        if (now - mTrafficStartTime >= TRAFFIC_CLEAR_TIME && !ConnectionInfo.getInstance().isVIFI()) {
            mTotalTraffic = 0L;
        }
        if (ConnectionInfo.getInstance().isVIFI() && ConnectionInfo.getInstance().isVifiAccess()) {
            // The first VIFI poll sets the baseline, which gives a gap of 0. For example, a later
            // read of 7,500 after a 5,000 baseline adds 2,500.
            if (mLastTraffic == 0L) {
                mLastTraffic = getWifiBytes();
            }
            long tx = getWifiBytes();
            long gapTraffic = tx - mLastTraffic;
            mTotalTraffic += gapTraffic;
            mLastTraffic = tx;
        } else {
            // Dropping the baseline keeps bytes used while off VIFI out of the total when the
            // device reconnects.
            mLastTraffic = 0L;
        }


        return mTotalTraffic;
    }

    public static void resetTraffic() {
        mTotalTraffic = 0L;
        mTrafficStartTime = System.currentTimeMillis();
    }

    public static long getTrafficUsedByte() {
        return mTotalTraffic;
    }

    private static long getWifiBytes() {
        return (getTotalRxBytes() + getTotalTxBytes()) - (getMobileRxBytes() + getMobileTxBytes());
    }

    private static long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? -1 : (TrafficStats.getTotalRxBytes());
    }

    private static long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? -1 : (TrafficStats.getTotalTxBytes());
    }

    private static long getMobileRxBytes() {
        return TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED ? -1 : (TrafficStats.getMobileRxBytes());
    }

    private static long getMobileTxBytes() {
        return TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED ? -1 : (TrafficStats.getMobileTxBytes());
    }

    private static void print(String str) {
        Log.i(TAG, str);
    }
}
