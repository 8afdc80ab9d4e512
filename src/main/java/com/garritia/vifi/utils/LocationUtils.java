/*
 * Lazily builds one shared Baidu LocationClient set to high accuracy, gcj02 coordinates, a
 * 30-minute scan span and address lookup, then starts it if needed and asks for a fix. The static
 * listener counts any location type outside a fixed set of codes as a usable fix. On such a fix it
 * stops the client, saves "latitude,longitude" through SharedPreferencesUtil and sets
 * ViFiApplication's isSZ flag from the reported city.
 */
package com.garritia.vifi.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.tools.SharedPreferencesUtil;

public class LocationUtils {
    /**
     * Created on the first location() call; the listener relies on it, which holds because the
     * listener is only registered there.
     */
    private static LocationClient Client = null;

    private static final BDLocationListener BD_LOCATION_LISTENER = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            int errorCode = bdLocation.getLocType();
            // Any type code other than the six listed counts as a usable fix; for the six, nothing
            // is saved and the client keeps running.
            if (errorCode != 62 && errorCode != 63 && errorCode != 0 && errorCode != 67 && errorCode != 68 && errorCode != 167) {
                // Stopping after the first usable fix ends the periodic updates until location()
                // is called again.
                Client.stop();

                SharedPreferencesUtil.saveLocation(bdLocation.getLatitude() + "," + bdLocation.getLongitude());

                String locationCity = bdLocation.getCity();
                // A missing city also sets true; only a known city other than 深圳市 sets false.
                if (locationCity == null) {
                    ViFiApplication.setIsSZ(true);
                } else if ("深圳市".equals(locationCity)) {
                    ViFiApplication.setIsSZ(true);
                } else {
                    ViFiApplication.setIsSZ(false);
                }

            }
        }
    };



    public static void location() {
        // Client and options are set up once; later calls reuse them.
        if (Client == null) {
            Client = new LocationClient(ViFiApplication.getContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("gcj02");
            // 1,800,000 ms, so a running client reports every 30 minutes.
            option.setScanSpan(1800000);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(true);
            option.setEnableSimulateGps(false);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            Client.setLocOption(option);
            Client.registerLocationListener(BD_LOCATION_LISTENER);
        }
        // Restarts a client the listener stopped after an earlier fix.
        if (!Client.isStarted()) {
            Client.start();
        }
        Client.requestLocation();
    }
}
