/*
 * Reacts to connectivity broadcasts by refreshing the shared ConnectionInfo and rebroadcasting a
 * numeric status under ACTION_STATUS with KEY_STATUS. Repeats within a short window are ignored.
 * onReceive stores the context and calls handleNetWorkStatus. For VIFI, that starts a VifiManager
 * check whose listener later routes through handleConnCode to a second broadcast. Codes are 0
 * initial, 1 succeeded, 2 failed and 3 checking.
 */
package com.garritia.vifi.networkChange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.connection.ConnectionInfo;
import com.garritia.vifi.connection.ConnectionInfo.NetWorkStatus;
import com.garritia.vifi.connection.VifiManager;
import com.garritia.vifi.connection.VifiManager.StatusCode;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
	/**
	 * Static, so the last-handled time and status are shared by every instance of this receiver.
	 */
	private static long mFirstTime = 0;
	private static final long GAPTIME = 2000;
	public static final String ACTION_STATUS = "action_status";
	public static final String KEY_STATUS = "key_status";
	private Context mContext;
	private static String mStatus = "";
	
	VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener() {
		@Override
		public void onStatusChanged(StatusCode statusCode) {
			handleConnCode(statusCode);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent){
		
		mContext = context;
		
		// 获取当前时间戳...
		long mCurrentTime = System.currentTimeMillis();
		
		// 获取状态...
		ConnectionInfo info = ConnectionInfo.getInstance();
		info.refresh();
		
		// 若时间间隔过短且状态未变的话,认为属于同一次...
		if (mCurrentTime - mFirstTime > GAPTIME || !mStatus.equals(info.getStatus().toString())) {
			handleNetWorkStatus(info.getStatus());
			// Updated only when handled, so dropped events do not extend the window.
			mFirstTime = mCurrentTime;
		}
	}

	private void handleNetWorkStatus(NetWorkStatus status) {
		Log.i(TAG, "onReceive:" + status.toString());
		mStatus = status.toString();
		switch (status) {
			case VIFI:
				Toast.makeText(mContext, R.string.current_state_VIFI, Toast.LENGTH_SHORT)
				.show();
				// The check's outcome arrives via onStatusChangedListener, and handleConnCode
				// follows this code-3 broadcast with code 1 or 2.
				VifiManager vifi = new VifiManager();
				vifi.setOnStatusChangedListener(onStatusChangedListener );
				vifi.checkStatus();
				sendStatusBroadcast(3);// 3为服务器检查状态中
				break;
			case GPRS:
				Toast.makeText(mContext, R.string.current_state_GPRS, Toast.LENGTH_SHORT)
				.show();
				sendStatusBroadcast(0);// 0为初始状态
				break;
			case WIFI:
				sendStatusBroadcast(0);
				break;
			case NONE:
				sendStatusBroadcast(0);
				break;
			default:
				break;
		}
	}
	
	private void sendStatusBroadcast(int i) {
		Intent intent = new Intent();
		intent.setAction(ACTION_STATUS);
		intent.putExtra(KEY_STATUS, i);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Every code other than CONN_SUCCEED, including CHECK_STATUS_FAILED, maps to failure code 2.
	 */
	protected void handleConnCode(StatusCode code) {
		switch (code) {
		case CONN_SUCCEED:
			sendStatusBroadcast(1);// 1 为认证成功...
			break;
			
		case CHECK_STATUS_FAILED:
			sendStatusBroadcast(2);// 2 为认证失败...
			break;

		default:
			sendStatusBroadcast(2);
			break;
		}

	}
}
