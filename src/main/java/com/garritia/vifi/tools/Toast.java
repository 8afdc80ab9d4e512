/*
 * Shows short toasts from the application context and skips null or empty text, resolving resource
 * ids to strings first.
 */
package com.garritia.vifi.tools;

import android.text.TextUtils;

import com.garritia.vifi.ViFiApplication;

public class Toast {

	public static void show(int res) {
		String msg = ViFiApplication.getContext().getString(res);
		show(msg);
	}

	public static void show(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			android.widget.Toast.makeText(ViFiApplication.getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
		}
	}

}
