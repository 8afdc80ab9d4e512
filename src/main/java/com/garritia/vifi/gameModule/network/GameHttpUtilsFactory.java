/*
 * Builds GameHttpUtilsItem request objects, completing relative URLs with BASEURL and giving each
 * new item any saved cookie store whose host matches its URL. The shared instance also keeps those
 * stores: after a successful request an item reports its cookies through the inner callback, and
 * the next item for the same host picks them up. Thin Gson helpers convert JSON to objects and
 * back.
 */
package com.garritia.vifi.gameModule.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class GameHttpUtilsFactory {
	
    /**
     * Prefix for relative URLs; while it is null, callApi leaves URLs exactly as given.
     */
    public static String BASEURL ;

	private HashMap<String, GameHttpUtilsItem> items;

	private static GameHttpUtilsFactory factory;

	private GarbageCollectionCB garbageCollectionCB;
	
	private List<GameCookieBean> cookieStores;

	private GameHttpUtilsFactory() {
		items = new HashMap<String, GameHttpUtilsItem>();
		cookieStores = new ArrayList<GameCookieBean>();
	}

	public static GameHttpUtilsFactory getInstance() {
		if (factory == null) {
			factory = new GameHttpUtilsFactory();
		}

		return factory;
	}

	public GameHttpUtilsItem callApi(String url) {

		return callApi(url, false);
	}

	/**
	 * With uniqune true, callApi first looks in items under the final URL; when uniqune is false
	 * or nothing is found, it builds a new item.
	 */
	public GameHttpUtilsItem callApi(String url, Boolean uniqune) {
		
		GameHttpUtilsItem httpUtils = null;
	
		
		if (BASEURL != null) {
			// A URL with no scheme counts as relative, e.g. BASEURL "base/" plus "login" gives
			// "base/login"; the two are joined as they are, with no slash added.
			if (url != null && url.length() > 0 && !url.contains("http://") && !url.contains("https://")) {
				url = BASEURL + url;
			}
			else if (url == null || url.length() == 0) {
				url = BASEURL;
			}
		}
		
		if (uniqune && url != null) {
			httpUtils = items.get(url);
		}

		if (httpUtils == null) {
			// Every new item gets a fresh callback instance, but all of them write into this
			// factory's shared items and cookieStores.
			garbageCollectionCB = new GarbageCollectionCB();
			CookieStore cookie = null;
			String cookieUrl = url == null ? "" : url;
			int schemeEnd = cookieUrl.indexOf("://");
			if (schemeEnd >= 0)
				cookieUrl = cookieUrl.substring(schemeEnd + 3);
			if(cookieUrl.contains("/"))
				cookieUrl = cookieUrl.split("/")[0];
			if(cookieUrl.contains(":"))
				cookieUrl = cookieUrl.split(":")[0];
			for(int i=0; i<cookieStores.size(); i++) {
				if(cookieStores.get(i).getUrl().equals(cookieUrl)) {
					cookie = cookieStores.get(i).getCookieStore();
					break;
				}
			}
			httpUtils = new GameHttpUtilsItem(url, garbageCollectionCB,cookie);
			
		}

		return httpUtils;
	}

	public Object fromJson(String json, Class<?> object) {
		Gson gson = new Gson();
		return gson.fromJson(json, object);
	}

	/**
	 * Parses json as an array of objects, then maps each element to classOfT one at a time.
	 */
	public <T> ArrayList<T> fromJsonList(String json, Class<T> classOfT) {
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjs = new Gson().fromJson(json, type);

		ArrayList<T> listOfT = new ArrayList();
		for (JsonObject jsonObj : jsonObjs) {
			listOfT.add(new Gson().fromJson(jsonObj, classOfT));
		}
		return listOfT;
	}

	public String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	public String toJson(List<?> object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	class GarbageCollectionCB implements GarbageCookieCallBack {

		public void garbageCollection(String url) {
			Log.i("GarbageCollectionCallBack", url);
			items.put(url, null);
			items.remove(url);
		}

		/**
		 * Files the store under the domain and path of its first cookie and replaces any earlier
		 * entry with the same pair; synchronized so that concurrent calls cannot interleave the
		 * remove and the add.
		 */
		public synchronized void cookieHandler(CookieStore cookie) {
			List<Cookie> cookies = cookie.getCookies();
			String url = "",path="";
			for(int i=0; i<cookies.size(); i++) {
				url = cookies.get(i).getDomain();
				path = cookies.get(i).getPath();
				break;
			}
			for(int i=0; i<cookieStores.size(); i++) {
				if(cookieStores.get(i).getUrl().equals(url) && cookieStores.get(i).getPath().equals(path)) {
					cookieStores.remove(i);
					break;
				}
			}
			GameCookieBean cookieBean = new GameCookieBean();
			cookieBean.setUrl(url);
			cookieBean.setPath(path);
			cookieBean.setCookieStore(cookie);
			cookieStores.add(cookieBean);
			Log.i("cookieStoresSize", cookieStores.size()+"");
		}
	}
}
