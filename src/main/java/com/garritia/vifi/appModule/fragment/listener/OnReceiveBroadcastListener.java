/*
 * Callback that hands the Context and Intent of a download broadcast to a listener.
 */
package com.garritia.vifi.appModule.fragment.listener;

import android.content.Context;
import android.content.Intent;

public interface OnReceiveBroadcastListener {
	void onReceiveDownloadBroadcast(Context context, Intent intent);
}
