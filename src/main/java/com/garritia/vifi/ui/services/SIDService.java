/*
 * Runs a started service whose single background thread asks UserManager, about every 20 minutes,
 * to refresh the sid stored in the saved user bean, and logs whether the parsed reply passes
 * ResponseBaseBean.check. The thread is built and started once per service instance. It loops
 * while both the instance flag is set and the static manual-stop flag is clear. onDestroy clears
 * the instance flag and interrupts the sleep so the loop ends without waiting out the interval.
 * Setting manualStopGetSidThreadRunning ends the loop after its current sleep and also keeps a
 * thread from being started.
 */
package com.garritia.vifi.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

public class SIDService extends Service {
    private final String TAG = SIDService.class.getSimpleName();
    private Thread mGetSidThread;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, the pause between two sid requests.
     */
    public static final long SLEEP_TIME_LONG = 20 * 60 * 1000;
    /**
     * Set true by the worker when its loop begins and false when the loop ends or onDestroy runs;
     * startGetSidThread reads it before starting the thread.
     */
    private boolean isGetSidThreadRunning = false;
    /**
     * Static, so it is shared by every instance of the service and survives a restart of the
     * service within the same process.
     */
    public static boolean manualStopGetSidThreadRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the one thread, because startGetSidThread only builds a
        // thread while mGetSidThread is null.
        startGetSidThread();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        isGetSidThreadRunning = false;
        // Without the interrupt a sleeping worker would only notice the cleared flag after up to
        // 20 minutes.
        if (mGetSidThread != null) mGetSidThread.interrupt();
        super.onDestroy();
    }

    // 定时获取sid线程
    private void startGetSidThread() {
        // mGetSidThread is never reset to null, so once a thread exists, no later call in this
        // service instance builds or starts another one.
        if (mGetSidThread == null) {
            mGetSidThread = new Thread() {
                @Override
                public void run() {
                    isGetSidThreadRunning = true;
                    while (isGetSidThreadRunning && !manualStopGetSidThreadRunning) {
                        // The first request is made as soon as the thread starts, before the first
                        // sleep.
                        getSid();  //获取sid
                        try {
                            // An interrupt is only logged. Unless onDestroy has cleared the running
                            // flag, the loop keeps going and makes the next request at once.
                            sleep(SLEEP_TIME_LONG);   //20分钟间隔
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isGetSidThreadRunning = false;
                }
            };
            // If the manual-stop flag is already set here, the thread object is kept but never
            // started.
            if (!isGetSidThreadRunning && !manualStopGetSidThreadRunning) {
                try {
                    mGetSidThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取sid
     */
    private void getSid() {
        UserManager userManager = new UserManager();
        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        // Only a saved bean for which UserInfoBean.check returns a positive value is used;
        // otherwise this round just logs and waits for the next one.
        if (UserInfoBean.check(userBean) > 0) {
            // The reply arrives through the callback, which only logs the outcome of the refresh.
            userManager.getSid(userBean.getData().getUserInfo().getSid(),
                    new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String response) {
                            ResponseBaseBean sidBean = Parse.getDataFromJson(response, ResponseBaseBean.class);
                            if (ResponseBaseBean.check(sidBean) > 0) {
                                printlr("sid刷新成功");
                            } else {
                                printlr("sid刷新失败");
                            }
                        }
                    });
        } else {
            printlr("获取缓存Uset_InfoBean失败");
        }
    }

    private void printlr(String str) {
        Log.e(TAG, str);
    }
}
