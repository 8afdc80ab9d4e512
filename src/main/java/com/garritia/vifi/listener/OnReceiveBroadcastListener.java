/*
 * Callback that receives the context and intent of a download broadcast.
 */
package com.garritia.vifi.listener;

import android.content.Context;
import android.content.Intent;

public interface OnReceiveBroadcastListener {
	void onReceiveDownloadBroadcast(Context context, Intent intent);
}
