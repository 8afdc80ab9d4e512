/*
 * Callback that receives a request's result as one string.
 */
package com.garritia.vifi.listener;

public interface OnReceiveResultListener {
	void onReceiveResult(String result);
}
