/*
 * Tracks the device's current network type as GPRS, VIFI, WIFI or NONE, plus a flag saying whether
 * VIFI access has been granted. The status is read from ConnectivityManager only when refresh
 * runs. That happens once in the constructor and afterwards only when a caller invokes it, so the
 * is-queries report the last refresh. One shared instance is created lazily through getInstance.
 */
package com.garritia.vifi.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

public class ConnectionInfo{
    private static volatile ConnectionInfo instance = null;

    public enum NetWorkStatus {
        GPRS,VIFI,WIFI,NONE
    }

    /**
     * Starts as NONE and keeps that value if no refresh can read the connection state.
     */
    private NetWorkStatus mStatus = NetWorkStatus.NONE;
    private boolean isVifiAccess = false;
    private Context mContext;
    private ConnectionInfo(){
        mContext = ViFiApplication.getContext();
        refresh();
    }
    /**
     * Uses double-checked locking: the volatile field publishes the fully built instance to other
     * threads, and the local copy avoids a second volatile read on the fast path.
     */
    public static ConnectionInfo getInstance(){
        ConnectionInfo inst = instance;
        if(inst == null){
            synchronized (ConnectionInfo.class){
                inst = instance;
                if(inst == null){
                    inst = new ConnectionInfo();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    public void refresh(){
        // Without a context the status stays as it was, which is NONE if no refresh has ever
        // completed.
        if(mContext == null){
            return;
        }
        boolean iscontect = false;
        ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiStatus = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(NetworkInfo.State.CONNECTED==wifiStatus){
            iscontect = true;
            mStatus = NetWorkStatus.WIFI;
            WifiHelper wifiHelper = new WifiHelper();
            String connectSSID = wifiHelper.getSSID();
            // A Wi-Fi connection counts as VIFI when its SSID equals either of two string
            // resources.
            if((connectSSID != null && connectSSID.equals(mContext.getResources().getString(R.string.special_wifi_key_word)))
                    ||(connectSSID != null && connectSSID.equals(mContext.getResources().getString(R.string.common_wifi_key_word)))){
                mStatus = NetWorkStatus.VIFI;
            }
        }

        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo can return null for the mobile type on devices without mobile radio. In
        // that case gprsStatus is null and never equals CONNECTED.
        NetworkInfo.State gprsStatus = mobileInfo != null ? mobileInfo.getState() : null;
        // Mobile is checked after Wi-Fi and overwrites it. For example, with a matching VIFI
        // network and mobile data both connected, the result is GPRS.
        if(NetworkInfo.State.CONNECTED==gprsStatus){
            iscontect = true;
            mStatus = NetWorkStatus.GPRS;
        }
        if(!iscontect)
            mStatus = NetWorkStatus.NONE;
    }

    public boolean isWIFI(){
        return mStatus== NetWorkStatus.WIFI;
    }

    public boolean isGPRS(){
        return mStatus== NetWorkStatus.GPRS;
    }

    public boolean isNONE(){
        return mStatus== NetWorkStatus.NONE;
    }

    public boolean isVIFI(){
        return mStatus== NetWorkStatus.VIFI;
    }

    public NetWorkStatus getStatus() {
        return mStatus;
    }

    /**
     * True only when the last refresh found VIFI and the flag has been set; the flag alone is not
     * enough.
     */
    public boolean isVifiAccess() {
        return isVIFI() && isVifiAccess;
    }

    public void setVifiAccess(boolean vifiAccess) {
        isVifiAccess = vifiAccess;
    }
}
