/*
 * Turns each received broadcast into a status broadcast for the rest of the app. It refreshes the
 * shared ConnectionInfo and sends ACTION_STATUS with an int under KEY_STATUS. Repeated events are
 * throttled against the last status it handled. For VIFI it also starts a VifiManager check, whose
 * listener later sends a second broadcast with the result.
 */
package com.garritia.vifi.networking.networkchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.connection.ConnectionInfo;
import com.garritia.vifi.connection.VifiManager;

public class ConnectionChangeReceiver extends BroadcastReceiver
{

	private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();

	private static final long GAPTIME = 2000;

	/**
	 * Static, so the throttle time and the last status are shared by every instance of this
	 * receiver.
	 */
	private static long mFirstTime = 0;

	public static final String ACTION_STATUS = "action_status";
	public static final String KEY_STATUS = "key_status";
	private static String mStatus = "";

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mContext = context;
		long secondTime = System.currentTimeMillis();
		final ConnectionInfo conn = ConnectionInfo.getInstance();
		conn.refresh();

		// Example: WIFI was handled at t=1000 ms. A WIFI event at t=2500 is skipped, because 1500
		// is not more than 2000. A GPRS event at that time is handled, because its text differs.
		if ((secondTime - mFirstTime) > GAPTIME || !mStatus.equals(conn.getStatus().toString()))
		{
			handleNetWorkStatus(conn.getStatus());
			mFirstTime = secondTime;
		}
	}

	private void handleNetWorkStatus(ConnectionInfo.NetWorkStatus status)
	{
		Log.i(TAG, "onReceive:" + status.toString());
		// This is stored before the switch, so the next onReceive compares against this status.
		mStatus = status.toString();
		switch (status)
		{
		case GPRS:
			Toast.makeText(mContext, R.string.current_state_GPRS, Toast.LENGTH_SHORT).show();
			sendStatusBroadcast(0);
			break;
		case WIFI:
			sendStatusBroadcast(0);
			break;
		case VIFI:
			Toast.makeText(mContext, R.string.current_state_VIFI, Toast.LENGTH_SHORT).show();
			// The check is started before status 3 is sent, and its listener reports the outcome
			// through handleConnCode.
			VifiManager manager = new VifiManager();
			manager.setOnStatusChangedListener(onStatusChangedListener);
			manager.checkStatus();
			sendStatusBroadcast(3);
			break;
		case NONE:
			sendStatusBroadcast(0);
			break;
		}
	}

	/**
	 * 发送广播
	 * 
	 * @param status
	 */
	private void sendStatusBroadcast(int status)
	{
		Intent intent = new Intent();
		intent.setAction(ACTION_STATUS);
		intent.putExtra(KEY_STATUS, status);
		mContext.sendBroadcast(intent);
	}

	VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener()
	{

		@Override
		public void onStatusChanged(VifiManager.StatusCode code)
		{
			handleConnCode(code);
		}
	};

	/**
	 * CONN_SUCCEED maps to 1, and every other code maps to 2.
	 */
	protected void handleConnCode(VifiManager.StatusCode code)
	{
		switch (code)
		{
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
