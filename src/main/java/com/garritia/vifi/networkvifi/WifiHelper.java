/*
 * Wraps the system WifiManager obtained from the application context. Two cached snapshots drive
 * most reads. Connection info is read at construction and by refreshWifiInfo, and the scan list is
 * read by startScan. getSSID uses the cached info, while getCurrentRssi refreshes it first. The
 * filter methods match scan results against a caller's SSID list, and the connect methods either
 * add a configuration built by getConfiguration or enable a saved one. With a null WifiManager,
 * the methods that use it return false, null, -100 or an empty map instead of throwing.
 */
package com.garritia.vifi.networkvifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garritia.vifi.ViFiApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WiFi操作帮助类：开关状态、扫描、当前连接、添加并连接热点。
 * <p>
 * 当前连接信息在创建时读取，refreshWifiInfo() 重新读取；扫描结果在 startScan() 时读取。
 */
public class WifiHelper {

    /** 无密码 */
    public static final int TYPE_NO_PASSWORD = 0;
    /** WEP */
    public static final int TYPE_WEP = 1;
    /** WPA/WPA2 */
    public static final int TYPE_WPA = 2;

    /**
     * Null if the service lookup returns nothing; every use below checks for that.
     */
    private WifiManager mWifiManager;
    /**
     * Stays stale until refreshWifiInfo is called again.
     */
    private WifiInfo mWifiInfo;
    /**
     * Null until the first startScan.
     */
    private List<ScanResult> mWifiList;

    public WifiHelper() {
        mWifiManager = (WifiManager) ViFiApplication.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        refreshWifiInfo();
    }

    /**
     * WLAN开关是否打开
     */
    public boolean isWifiEnable() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * 发起一次扫描，并读取最新的扫描结果
     */
    public void startScan() {
        if (mWifiManager == null) {
            return;
        }
        // startScan only requests a scan. The getScanResults call straight after returns the
        // results the system already holds, which may come from an earlier scan.
        mWifiManager.startScan();
        mWifiList = mWifiManager.getScanResults();
    }

    /**
     * 上次 startScan() 读取的扫描结果，尚未扫描时为 null
     */
    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    /**
     * 重新读取当前连接信息
     */
    public void refreshWifiInfo() {
        if (mWifiManager != null) {
            mWifiInfo = mWifiManager.getConnectionInfo();
        }
    }

    /**
     * 当前连接的SSID（去掉引号），没有连接时为 null
     */
    public String getSSID() {
        if (mWifiInfo == null) {
            return null;
        }
        return stripQuotes(mWifiInfo.getSSID());
    }

    /**
     * 当前连接的信号强度（dBm，负数）
     */
    public int getCurrentRssi() {
        // Refreshes before reading, unlike getSSID, so the value is current at call time.
        refreshWifiInfo();
        if (mWifiInfo == null) {
            return -100;
        }
        return mWifiInfo.getRssi();
    }

    /**
     * 扫描结果中属于 ssids 的热点，按SSID分组（保持扫描结果中的先后顺序）
     */
    public Map<String, List<ScanResult>> getConSSIDList(String[] ssids) {
        // A LinkedHashMap keeps the SSIDs in the order they first appear in the scan. A scan of
        // [B, A, B] with ssids {A, B} gives {B: [B, B], A: [A]}.
        Map<String, List<ScanResult>> map = new LinkedHashMap<String, List<ScanResult>>();
        if (mWifiList == null || ssids == null) {
            return map;
        }
        List<String> names = Arrays.asList(ssids);
        for (ScanResult result : mWifiList) {
            // Matching is exact and case-sensitive through List.contains. Results with a null SSID
            // are skipped.
            if (result.SSID != null && names.contains(result.SSID)) {
                List<ScanResult> list = map.get(result.SSID);
                if (list == null) {
                    list = new ArrayList<ScanResult>();
                    map.put(result.SSID, list);
                }
                list.add(result);
            }
        }
        return map;
    }

    /**
     * 扫描结果中属于 ssids、信号最强的热点的SSID，没有时为 null
     */
    public String getHighRssiSSID(String[] ssids) {
        // Scans only when no list exists yet; an existing list is reused however old it is.
        if (mWifiList == null) {
            startScan();
        }
        if (mWifiList == null || ssids == null) {
            return null;
        }
        List<String> names = Arrays.asList(ssids);
        ScanResult best = null;
        for (ScanResult result : mWifiList) {
            if (result.SSID != null && names.contains(result.SSID)
                    && (best == null || result.level > best.level)) {
                best = result;
            }
        }
        return best == null ? null : best.SSID;
    }

    /**
     * 生成热点配置
     *
     * @param ssid     热点名称
     * @param password 密码，无密码时为 ""
     * @param type     TYPE_NO_PASSWORD / TYPE_WEP / TYPE_WPA
     */
    public WifiConfiguration getConfiguration(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case TYPE_WEP:
                // A quoted WEP key is read as ASCII text rather than hex digits.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                // WEP uses no key-management protocol and allows both open and shared-key
                // authentication.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case TYPE_WPA:
                // A quoted pre-shared key is an ASCII passphrase.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case TYPE_NO_PASSWORD:
            // Any unrecognised type is configured as an open network.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * 添加热点配置并启用它
     *
     * @return 是否启用成功
     */
    public boolean addNetwork(WifiConfiguration config) {
        if (mWifiManager == null || config == null) {
            return false;
        }
        // addNetwork returns -1 on failure, and then nothing is enabled.
        int netId = mWifiManager.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        // Passing true makes the device try this network and disables the other saved networks.
        return mWifiManager.enableNetwork(netId, true);
    }

    /**
     * 连接已保存配置中名为 ssid 的热点
     *
     * @return 是否发起了连接
     */
    public boolean Wificonnect(String ssid) {
        if (mWifiManager == null || ssid == null) {
            return false;
        }
        // getConfiguredNetworks can return null, hence the check.
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            // Saved SSIDs are quoted, so they are stripped before comparing. The first match wins.
            if (ssid.equals(stripQuotes(config.SSID))) {
                boolean enabled = mWifiManager.enableNetwork(config.networkId, true);
                // reconnect runs whatever enableNetwork returned; only enableNetwork's result is
                // returned.
                mWifiManager.reconnect();
                return enabled;
            }
        }
        return false;
    }

    /**
     * WifiInfo/WifiConfiguration 中的SSID带引号；未连接时是 "&lt;unknown ssid&gt;"
     */
    private static String stripQuotes(String ssid) {
        // The two listed placeholder strings give null, the same as null or empty input.
        if (ssid == null || ssid.length() == 0 || "<unknown ssid>".equals(ssid)
                || "0x".equals(ssid)) {
            return null;
        }
        // Only a pair of surrounding quotes is removed, so "\"Bus\"" becomes Bus. A lone quote of
        // length 1 and unquoted names are returned unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
