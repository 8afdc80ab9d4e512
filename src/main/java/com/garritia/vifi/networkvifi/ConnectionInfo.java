/*
 * Process-wide singleton that classifies the current network as WIFI, VIFI, GPRS or NONE using the
 * application context. refresh reads the Wi-Fi state first and promotes a connected Wi-Fi to VIFI
 * when its SSID is listed in R.array.ssid_array. It then checks mobile data, which replaces either
 * Wi-Fi result when connected. The result stays cached in mStatus until the next refresh, so
 * callers refresh before reading, as ConnectionChangeReceiver does.
 */
package com.garritia.vifi.networkvifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class ConnectionInfo
{

    public enum NetWorkStatus
    {
        GPRS, VIFI, WIFI, NONE
    };

    private static volatile ConnectionInfo instance = null;

    private Context mContext = null;

    private NetWorkStatus mStatus = NetWorkStatus.NONE;

    private boolean isVifiAccess = false;

    private ConnectionInfo()
    {
        mContext = ViFiApplication.getContext();
        refresh();
    }

    /**
     * Double-checked locking on the volatile field lets the first call create, and so refresh, the
     * single instance, while later calls skip the lock.
     */
    public static ConnectionInfo getInstance()
    {
        if (instance == null)
        {
            synchronized (ConnectionInfo.class)
            {
                if (instance == null)
                {
                    instance = new ConnectionInfo();
                }
            }
        }
        return instance;
    }

    public void refresh()
    {
        // Without an application context the previous status, initially NONE, is kept.
        if (null != mContext)
        {
            boolean success = false;
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = info.getState();

            if (NetworkInfo.State.CONNECTED == state)
            {
                success = true;
                mStatus = NetWorkStatus.WIFI;

                WifiHelper wifiHelper = new WifiHelper();
                String currentSSID = wifiHelper.getSSID();

                ArrayList<String> ssids = new ArrayList<String>(
                        Arrays.asList(mContext.getResources().getStringArray(
                                R.array.ssid_array)));

                // Only an exact match against the configured list counts; a null SSID leaves the
                // status at WIFI.
                if (currentSSID != null && ssids.contains(currentSSID))
                {
                    mStatus = NetWorkStatus.VIFI;
                }
            }
            // Any exception here, such as a null info where no mobile network exists, keeps a
            // WIFI or VIFI result and otherwise sets NONE.
            try
            {
                state = manager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                // Mobile is checked after Wi-Fi, so when both are connected the result is GPRS.
                if (NetworkInfo.State.CONNECTED == state)
                {
                    success = true;
                    mStatus = NetWorkStatus.GPRS;
                }
                if (!success)
                {
                    mStatus = NetWorkStatus.NONE;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (!success)
                {
                    mStatus = NetWorkStatus.NONE;
                }
            }
        }
    }

    public boolean isWIFI()
    {
        return mStatus == NetWorkStatus.WIFI;
    }

    public boolean isGPRS()
    {
        return mStatus == NetWorkStatus.GPRS;
    }

    public boolean isNONE()
    {
        return mStatus == NetWorkStatus.NONE;
    }

    public boolean isVIFI()
    {
        return mStatus == NetWorkStatus.VIFI;
    }

    public NetWorkStatus getStatus()
    {
        return mStatus;
    }

    public boolean isVifiAccess()
    {
        // An access flag set while on VIFI reads false once the network changes to another type,
        // but it reappears if VIFI returns without the flag being reset.
        return isVIFI() && isVifiAccess;
    }

    public void setVifiAccess(boolean isVifiAccess)
    {
        this.isVifiAccess = isVifiAccess;
    }
}
