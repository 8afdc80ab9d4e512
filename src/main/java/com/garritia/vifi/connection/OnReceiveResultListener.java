/*
 * Callback that receives a single result string from its caller.
 */
package com.garritia.vifi.connection;

public interface OnReceiveResultListener {
	public void onReceiveResult(String receive_result);
}
