/*
 * Reacts to connectivity broadcasts by classifying the network through ConnectionInfo and
 * re-broadcasting a number under ACTION_STATUS with KEY_STATUS. An event is handled only if the
 * status differs from the last handled one or more than two seconds have passed, tracked in static
 * fields shared by every instance. A VIFI network sends 3 at once, then 1 or 2 from VifiManager's
 * callback; every other network sends 0.
 */
package com.garritia.vifi.networkvifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.managers.VifiManager;

/**
 * 网络状态发生变化是的广播接收器
 * 
 */
public class ConnectionChangeReceiver extends BroadcastReceiver
{
    public static final String ACTION_STATUS = "action_status";

    public static final String KEY_STATUS = "key_status";

    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();

    private Context mContext;

    private static final long GAPTIME = 2 * 1000L;

    private static long mFirstTime = 0L;

    private static String mStatus = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // 避免多次发送广播
        long currentTime = System.currentTimeMillis();

        ConnectionInfo connInfo = ConnectionInfo.getInstance();
        connInfo.refresh();

        // For example, a second WIFI event 500 ms after the first is dropped, but a switch to GPRS
        // within that time is still handled because the status string changed.
        if (currentTime - mFirstTime > GAPTIME
                || !mStatus.equals(connInfo.getStatus().toString())) {
            handleNetWorkStatus(connInfo.getStatus());
            mFirstTime = currentTime;
        }
    }

    // statusCode[0,1,2,3]
    private void handleNetWorkStatus(ConnectionInfo.NetWorkStatus status) {
        Log.e(TAG, "onReceive:" + status.toString());

        mStatus = status.toString();

        switch (status) {
        case GPRS:
            Toast.makeText(mContext, R.string.current_state_GPRS,
                    Toast.LENGTH_SHORT).show();
            sendStatusBroadcast(0);
            break;

        case WIFI:
            sendStatusBroadcast(0);
            break;

        case VIFI:
            Toast.makeText(mContext, R.string.current_state_VIFI,
                    Toast.LENGTH_SHORT).show();
            VifiManager vifiManager = new VifiManager();
            vifiManager.setOnStatusChangedListener(onStatusChangedListener);
            vifiManager.checkStatus();
            sendStatusBroadcast(3);
            break;
        case NONE:
            sendStatusBroadcast(0);
            break;
        default:
            sendStatusBroadcast(0);
            break;
        }
    }

    private void sendStatusBroadcast(int tag) {
        Intent intent = new Intent();
        intent.setAction(ACTION_STATUS);
        intent.putExtra(KEY_STATUS, tag);
        mContext.sendBroadcast(intent);
    }

    /**
     * Passed to the VifiManager created for a VIFI network; CONN_SUCCEED becomes broadcast 1 and
     * any other code becomes 2.
     */
    VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener() {

        @Override
        public void onStatusChanged(VifiManager.StatusCode code) {
            handleConnCode(code);
        }
    };

    protected void handleConnCode(VifiManager.StatusCode code) {
        switch (code) {
        case CONN_SUCCEED:
            sendStatusBroadcast(1);
            break;

        case CHECK_STATUS_FAILED:
            sendStatusBroadcast(2);
            break;
        default:
            sendStatusBroadcast(2);
            break;
        }
    }
}
