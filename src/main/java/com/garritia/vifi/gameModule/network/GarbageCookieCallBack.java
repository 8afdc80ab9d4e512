/*
 * Lets a request item report its finished URL and hand back the cookies it received.
 */
package com.garritia.vifi.gameModule.network;

import org.apache.http.client.CookieStore;

public interface GarbageCookieCallBack {

	public abstract void garbageCollection(String url);

	public abstract void cookieHandler(CookieStore cookie);
}
