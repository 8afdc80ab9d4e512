/*
 * Pairs a host string and a path with an Apache HttpClient CookieStore, so cookies for that host
 * and path can be reused on later requests. The class holds the references only and does no
 * matching itself.
 */
package com.garritia.vifi.gameModule.network;

import org.apache.http.client.CookieStore;

/**
 * 按主机（url）和路径保存的一份Cookie，供同一主机后续的请求使用
 */
public class GameCookieBean {
	private String url;
	private String path;
	private CookieStore cookieStore;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}
}
