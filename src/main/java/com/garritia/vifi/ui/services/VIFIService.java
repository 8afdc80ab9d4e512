/*
 * Runs a started service with two background loops. One loop runs every minute while Wi-Fi is on
 * and ConnectionInfo.isVIFI() is false. It looks for scan results whose SSID is listed in
 * R.array.ssid_array, and on a match shows a notification and broadcasts the FINDVIFI_TAG action
 * with VifiTag set to true, at most once per 30 minutes. The other loop calls
 * VifiTrafficHelper.calculateVifiTraffic every 2 seconds. Each loop runs until onDestroy clears
 * its flag and interrupts its sleep. onCreate builds the Intent the scan loop broadcasts, so it
 * has to run before the first match.
 */
package com.garritia.vifi.ui.services;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.IBinder;

import com.garritia.vifi.R;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.WifiHelper;
import com.garritia.vifi.networkvifi.tools.VifiNotificationTools;
import com.garritia.vifi.networkvifi.tools.VifiTrafficHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VIFIService extends Service {
    /**
     * Action of the broadcast sent when a listed network is found.
     */
    public static final String FINDVIFI_TAG = "vifiservice_findvifi";
    public static final String NOTIFICATION_CANCELLED = "notification_cancelled";

    private static final String TAG = VIFIService.class.getSimpleName();
    /**
     * 2,000 ms, so the traffic figures are recalculated every 2 seconds.
     */
    public static final long TRAFFIC_SLEEP_TIME = 2000;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the shortest gap between two notifications.
     */
    public static final long SLEEP_TIME_LONG = 30 * 60 * 1000;
    /**
     * 60 * 1000 = 60,000 ms between scan rounds.
     */
    public static final long SCAN_SLEEP_TIME = 60 * 1000;
    /**
     * Time of the last notification in epoch milliseconds; starting at 0 makes the first match
     * always notify, since now minus 0 is far above 30 minutes.
     */
    private long mNotificationShowTime = 0;
    private Handler mHandler = null;
    private Thread mScanThread, mTrafficThread;
    private boolean isScanThreadRunning;
    private boolean isTrafficThreadRunning;
    /**
     * One Intent is reused for every broadcast; each broadcast sets the same VifiTag extra again.
     */
    private Intent intent;

    public VIFIService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(FINDVIFI_TAG);//实例化Intent并设置action

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        print("onStartCommand");
        mHandler = new Handler();
        // Both start methods only build a thread while its field is null, so repeated start
        // commands do not add loops.
        startVifiScanThread();//启动扫描线程
        startVifiTrafficThread();//启动流量统计线程
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        print("onDestroy");
        // 停止扫描和流量统计线程（休眠中的线程被唤醒后退出）
        isScanThreadRunning = isTrafficThreadRunning = false;
        if (mScanThread != null) mScanThread.interrupt();
        if (mTrafficThread != null) mTrafficThread.interrupt();
        super.onDestroy();
    }


    // 定时扫描网络线程
    private void startVifiScanThread() {
        Log.e(TAG, isScanThreadRunning+"11111");


        // The thread is built only once per service instance, but the start check below runs on
        // every call.
        if (mScanThread == null) {
            mScanThread = new Thread() {
                @Override
                public void run() {
                    isScanThreadRunning = true;
                    print("thread is running");
                    while (isScanThreadRunning) {
                        scanWifi(); // 扫描网络
                        try {
                            sleep(SCAN_SLEEP_TIME);   //线程间隔
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isScanThreadRunning = false;
                    print("thread stopped");
                }
            };
        }
        // The running flag is set by the thread itself, not here. A call made before run() begins,
        // or after the loop has ended, calls start() on a thread already started, and the
        // IllegalThreadStateException from Thread.start is caught and printed.
        if (!isScanThreadRunning) {
            try {
                mScanThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 定时刷新vifi流量线程
    private void startVifiTrafficThread() {
        // Built once per service instance, like the scan thread, with the same start check below.
        if (mTrafficThread == null) {
            mTrafficThread = new Thread() {
                @Override
                public void run() {
                    isTrafficThreadRunning = true;
                    print("mTrafficThread is running");
                    while (isTrafficThreadRunning) {
                        VifiTrafficHelper.calculateVifiTraffic(); // 刷新流量
                        try {
                            sleep(TRAFFIC_SLEEP_TIME);   //线程间隔
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isTrafficThreadRunning = false;
                    print("mTrafficThread stopped");
                }
            };
        }
        // The same start check as the scan thread: a second start() on the same Thread throws and
        // is caught here.
        if (!isTrafficThreadRunning) {
            try {
                mTrafficThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 扫描周围网络信号
     */
    private void scanWifi() {
        WifiHelper wifiHelper = new WifiHelper();
        ConnectionInfo connectionInfo = ConnectionInfo.getInstance();
        // No check is made while Wi-Fi is off or while ConnectionInfo already reports isVIFI(), so
        // no notification can fire then.
        if (wifiHelper.isWifiEnable() && !connectionInfo.isVIFI()) {
            List<ScanResult> scanResultList = wifiHelper.getWifiList();
            // If the cached list is null, a scan is requested and the list is read again right
            // away. That second read can still be null, and this round then ends without a check.
            if (scanResultList == null) {
                wifiHelper.startScan();
                scanResultList = wifiHelper.getWifiList();
            }
            if (scanResultList == null) {
                return;
            }

            // The name list is rebuilt from resources each round and matched exactly against
            // ScanResult.SSID.
            ArrayList<String> vifiNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.ssid_array)));
            for (ScanResult result : scanResultList) {
                // isVIFI() is read again for each result, so a connection made during the loop
                // stops further matches.
                if (result.SSID != null && vifiNames.contains(result.SSID) && !ConnectionInfo.getInstance().isVIFI()) {
                    long nowTime = System.currentTimeMillis();
                    // Example: with a notification at t and a match at t + 600,000 ms (10
                    // minutes), 600,000 is not above 1,800,000, so nothing is shown, but the round
                    // still ends at the return below.
                    if (nowTime - mNotificationShowTime > SLEEP_TIME_LONG) {
                        print("show notification");

                        //显示通知并发送广播
                        VifiNotificationTools.showNotification(this, null);
                        mNotificationShowTime = nowTime;
                        intent.putExtra("VifiTag", true);
                        sendBroadcast(intent);
                    }
                    // 找到vifi网络后不再重新扫描
                    return;
                }
            }
            // Without a match a new scan is requested, so the next round, a minute later, can read
            // newer results.
            wifiHelper.startScan();
        }
    }

    private void print(String msg) {
        Log.e(TAG, msg);
    }

}
