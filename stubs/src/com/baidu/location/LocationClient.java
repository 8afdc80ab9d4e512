// Stand-in for the Baidu Location SDK's LocationClient (a location device that can't be had): delivers a fix taken from system properties, later, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "device": while started, one fix is posted to the main looper after {@link #start()} and after
 * each {@link #requestLocation()}, then again every scanSpan ms when scanSpan >= 1000. The fix comes
 * from the system properties vifi.location.lat, vifi.location.lng, vifi.location.city,
 * vifi.location.province and vifi.location.type (the locType; 161 = network fix, 61 = GPS fix, any
 * other code = a failed fix without place), read at delivery time; by default a point in Shenzhen.
 */
public class LocationClient {
    public static final String DEFAULT_LAT = "22.5431";
    public static final String DEFAULT_LNG = "114.0579";
    public static final String DEFAULT_CITY = "深圳市";
    public static final String DEFAULT_PROVINCE = "广东省";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; returns 0, or 1 when the client is not started (nothing is delivered). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    static BDLocation currentFix() {
        BDLocation fix = new BDLocation();
        fix.locType = Integer.parseInt(System.getProperty("vifi.location.type", "161"));
        fix.latitude = Double.parseDouble(System.getProperty("vifi.location.lat", DEFAULT_LAT));
        fix.longitude = Double.parseDouble(System.getProperty("vifi.location.lng", DEFAULT_LNG));
        fix.city = System.getProperty("vifi.location.city", DEFAULT_CITY);
        fix.province = System.getProperty("vifi.location.province", DEFAULT_PROVINCE);
        fix.radius = 40f;
        if (fix.locType != BDLocation.TypeGpsLocation && fix.locType != BDLocation.TypeNetWorkLocation) {
            // a failed fix carries no place, as the device reports it
            fix.latitude = Double.MIN_VALUE;
            fix.longitude = Double.MIN_VALUE;
            fix.city = null;
            fix.province = null;
            fix.radius = 0f;
        }
        return fix;
    }
}
