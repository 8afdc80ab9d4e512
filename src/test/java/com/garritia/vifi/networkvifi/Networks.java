package com.garritia.vifi.networkvifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;


import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test support: puts the device's Wi-Fi and mobile data in a given state (Robolectric shadows). */
public final class Networks {

    private Networks() {
    }

    /**
     * Within a test, makes the app read the network anew, as after a restart: forgets its cached connection state and
     * the throttle of its connectivity receiver (AppTest already starts every test with these forgotten).
     */
    public static void forgetNetworkState() {
        // With the singleton cleared, the next read of the connection state is built again from
        // the shadows set by set().
        ReflectionHelpers.setStaticField(ConnectionInfo.class, "instance", null);
        // These two fields are the receiver's throttle. Resetting them lets the next connectivity
        // change be read anew instead of being measured against an earlier test's.
        ReflectionHelpers.setStaticField(ConnectionChangeReceiver.class, "mFirstTime", 0L);
        ReflectionHelpers.setStaticField(ConnectionChangeReceiver.class, "mStatus", "");
    }

    /** Wi-Fi on and joined to ssid (null: joined to none), mobile data connected or not, these hotspots around. */
    public static void set(String ssid, boolean mobile, String... around) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A null ssid leaves the WifiInfo blank, so Wi-Fi is on but joined to no network.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setRssi(-55);
        }
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < around.length; i++) {
            // Each hotspot gets its own BSSID, ending in its index, and a signal 10 dBm weaker
            // than the one before (the first -50, the second -60). All are on 2412 MHz, 2.4 GHz
            // channel 1.
            results.add(ShadowScanResult.newInstance(around[i], "00:11:22:33:44:0" + i, "[ESS]", -50 - 10 * i, 2412));
        }
        shadowOf(wifi).setScanResults(results);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, ssid != null));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        // Wi-Fi is the active network whenever it is joined, even with mobile data on. With
        // neither connected, the active network is null, as on a phone with no connection.
        shadowOf(cm).setActiveNetworkInfo(ssid != null ? info(ConnectivityManager.TYPE_WIFI, true)
                : mobile ? info(ConnectivityManager.TYPE_MOBILE, true) : null);
    }

    /**
     * The detailed and coarse states both follow connected. The subtype is 0 and the network
     * always counts as available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
