/*
 * A Runnable reposts itself after each broadcast, so refreshes repeat for as long as the service
 * stays bound. schedule re-reads the interval on every tick, so a changed setting applies from the
 * next tick. Unbinding or destroying removes the pending tick.
 */
package com.garritia.vifi.busModule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;

/**
 * Bound by the floating live-bus view (BusByNewView): while bound, it sends the broadcast
 * "com.garritia.vifi.bus.refresh" every bus refresh interval (the setting read by
 * RouPlaMapStrUtil.getRefreshTime(); 0 = no automatic refresh), and the view queries again.
 */
public class BusByNewsService extends Service {

    public static final String ACTION_REFRESH = "com.garritia.vifi.bus.refresh";

    private final PlayBinder mBinder = new PlayBinder();
    /**
     * Main-looper handler, so ticks and broadcasts run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(ACTION_REFRESH));
            schedule();
        }
    };

    public class PlayBinder extends Binder {
        public BusByNewsService getBusService() {
            return BusByNewsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        schedule();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mHandler.removeCallbacks(mTick);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, even if binding happens more than once.
        mHandler.removeCallbacks(mTick);
        int interval = RouPlaMapStrUtil.getRefreshTime();
        // postDelayed takes the value as milliseconds; zero or a negative value leaves no tick
        // pending, which stops the cycle.
        if (interval > 0) {
            mHandler.postDelayed(mTick, interval);
        }
    }
}
