/*
 * Wraps one xUtils HttpUtils request: callers fix the method and URL through a constructor, add
 * headers and parameters, then call send for a text reply or downLoad to save a file. An inner
 * RequestCallBack forwards each event to the caller's listener along with this item. On success,
 * cancellation or failure the item reports its URL to the GarbageCookieCallBack. After a success
 * it also passes on the client's non-empty cookie store, so the factory can reuse those cookies
 * for later requests to the same host.
 */
package com.garritia.vifi.gameModule.network;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.RequestParams.HeaderItem;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameHttpUtilsItem {
	
	private HttpHandler httpHandler;
	
	private HttpMethod mode = HttpMethod.GET;

	private HttpUtils http;

	private RequestParams params;
	
	private GameHttpUtilsCallBack httpUtilsCallBackInterface;

	private GameDownLoadCallBack httpDownLoadCallBackInterface;
	
	private GarbageCookieCallBack garbageCollectionCallBack;

	/**
	 * Always this item; it is what every listener call receives.
	 */
	private GameHttpUtilsItem httpUtils;
	
	private CookieStore cookieStore;
	
	private String url;

	/**
	 * Both short constructors default to POST, so addParam puts values in the body.
	 */
	public GameHttpUtilsItem(GarbageCookieCallBack callBack,CookieStore cookie) {
		this("", HttpMethod.POST, callBack,cookie);
	}

	public GameHttpUtilsItem(String url, GarbageCookieCallBack callBack,CookieStore cookie) {
		this(url, HttpMethod.POST, callBack,cookie);
	}
	public GameHttpUtilsItem(String url, HttpMethod method,
			GarbageCookieCallBack callBack, CookieStore cookie) {

		super();
		mode = method;
		this.url = url;
		garbageCollectionCallBack = callBack;
		cookieStore = cookie;

		if (http == null) {
			http = new HttpUtils();
		}

		// Each item gets a client with a timeout of 30 * 1000 = 30000 and a request thread pool
		// size of 8.
		http.configTimeout(30 * 1000);
		http.configRequestThreadPoolSize(8);

		params = new RequestParams();
		httpUtils = this;
	}

	/**
	 * Values go to the body for POST and to the query string for any other method; mapID 1 is kept
	 * for headers.
	 */
	public GameHttpUtilsItem addParam(String key, String value) {
		int mapID = 3;

		if (mode == HttpMethod.POST)
			mapID = 2;

		paramsHandle(key, value, mapID);

		return this;
	}

	/**
	 * Files make the same choice, but paramsHandle has only the body case for them, so with a
	 * non-POST method the file is not added.
	 */
	public GameHttpUtilsItem addParam(String key, File value) {
		int mapID = 3;

		if (mode == HttpMethod.POST)
			mapID = 2;

		paramsHandle(key, value, mapID);

		return this;
	}

	public GameHttpUtilsItem addHeader(String key, String value) {
		paramsHandle(key, value, 1);

		return this;
	}

	public void send(GameHttpUtilsCallBack myHttpUtilsCallBackInterface) {
		send(mode, myHttpUtilsCallBackInterface);
	}

	/**
	 * Stops whichever request or download started last, since both keep their handler here; it
	 * does nothing before either one has started.
	 */
	public void cancel() {
		if (httpHandler != null)
			httpHandler.cancel();
	}
	
	private void send(HttpMethod mode,
			GameHttpUtilsCallBack httpUtilsCallBackInterface) {
		
		// The listener must be stored before http.send, because MyRequestCallBack reads this field
		// for every event; a saved cookie store is set first so that its cookies go out with this
		// request.
		this.httpUtilsCallBackInterface = httpUtilsCallBackInterface;
		if(cookieStore != null)
			http.configCookieStore(cookieStore);
		httpHandler = http.send(mode, url, params, new MyRequestCallBack());
	}
	
	private class MyRequestCallBack extends RequestCallBack<String> {

		public MyRequestCallBack() {
			super();
		}

		@Override
		public void onStart() {
			super.onStart();

			httpUtilsCallBackInterface.onStart(httpUtils);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);

			httpUtilsCallBackInterface.onLoading(httpUtils, total, current,
					isUploading);
		}
		
		@Override
		public void onCancelled() {
			super.onCancelled();

			httpUtilsCallBackInterface.onCancelled(httpUtils);
			// Cancellation, failure and success each end by reporting url, so the factory drops
			// that key from items.
			garbageCollectionCallBack.garbageCollection(url);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			httpUtilsCallBackInterface.onFailure(httpUtils, error, msg);

			garbageCollectionCallBack.garbageCollection(url);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			httpUtilsCallBackInterface.onSuccess(httpUtils, responseInfo);
			
			garbageCollectionCallBack.garbageCollection(url);
			
			// The client's cookie store now holds whatever the server set; it is handed on only
			// when it has at least one cookie, and the factory files it under the first cookie's
			// domain.
			CookieStore cookie = ((DefaultHttpClient) http.getHttpClient()).getCookieStore();
			List<Cookie> cookies = cookie.getCookies();
			
			if(cookie!=null && cookies.size()!=0) {
				garbageCollectionCallBack.cookieHandler(cookie);
			}
			
		}
	}

	private void paramsHandle(String key, File value, int mapID) {
		switch (mapID) {
		
		case 2:
			params.addBodyParameter(key, value);
			
			break;
		}
	}
	/**
	 * mapID picks the target: 1 is a header, 2 a body parameter, 3 a query string parameter; any
	 * other value adds nothing.
	 */
	private void paramsHandle(String key, String value, int mapID) {
		switch (mapID) {
		case 1:
			params.addHeader(key, value);
			break;
		case 2:
			params.addBodyParameter(key, value);
			break;
		case 3:
			params.addQueryStringParameter(key, value);
			break;
		}
	}

	// for log
	private void onCancelledLog() {
		Log.i("onCancelled", "onCancelled");
	}

	/**
	 * Builds one log entry with the request's charset, entity details, each body line, its headers
	 * and its query parameters; getting the body lines means reading the entity's content stream.
	 */
	private void onStartLog() {
		StringBuilder value = new StringBuilder("");
		value.append("onStart\r\nRequest\r\n");

		if (params != null) {
			value.append("Charset:" + params.getCharset() + "\r\n");
			if (params.getEntity() != null) {
				value.append("ContentEncoding:"
						+ params.getEntity().getContentEncoding() + "\r\n");
				value.append("ContentLength:"
						+ params.getEntity().getContentLength() + "\r\n");
				value.append("ContentType:"
						+ params.getEntity().getContentType() + "\r\n");

				try {
					InputStream is = params.getEntity().getContent();
					InputStreamReader in = new InputStreamReader(is, "utf-8");
					BufferedReader bufferRead = new BufferedReader(in, 1024);
					String line = "";
					while ((line = bufferRead.readLine()) != null)
						value.append("EntityContent:" + line + "\r\n");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			List<HeaderItem> headerItems = params.getHeaders();
			if (headerItems != null) {
				for (int i = 0; i < headerItems.size(); i++) {
					value.append("Headers" + headerItems.get(i).header + "\r\n");
				}
			}

			List<NameValuePair> queryStringParams = params
					.getQueryStringParams();
			if (queryStringParams != null) {
				for (int i = 0; i < queryStringParams.size(); i++) {
					value.append("QueryStringParams:"
							+ queryStringParams.get(i) + "\r\n");
				}
			}
		}else{
			value.append("RequestParamsRequestParams\r\n");
		}
		Log.i("onStart_Request", ""+ value.toString());
	}

	/**
	 * Logs the status line fields, the cache flag and every response header as one entry.
	 */
	private void onSuccessLog(ResponseInfo<?> responseInfo) {
		StringBuilder value = new StringBuilder("");
		value.append("\r\nStatusCode:" + responseInfo.statusCode);
		value.append("\r\nProtocolVersion:" + responseInfo.protocolVersion);
		value.append("\r\nContentLength:" + responseInfo.contentLength);
		value.append("\r\nContentEncoding:" + responseInfo.contentEncoding);
		value.append("\r\nContentType:" + responseInfo.contentType);
		value.append("\r\nLocale:" + responseInfo.locale);
		value.append("\r\nReasonPhrase:" + responseInfo.reasonPhrase);
		value.append("\r\nResultFormCache:" + responseInfo.resultFormCache);

		Header[] heads = responseInfo.getAllHeaders();
		if (heads != null) {
			for (int i = 0; i < heads.length; i++) {
				value.append("\r\nAllHeads:" + heads[i]);
			}
		}

		Log.i("Response", "--------------------\r\nResponse" + value.toString());
	}

	private void onFailLog(HttpException error, String msg) {
		String errorMessage = "";
		errorMessage = "\r\nHttpException:" + error.getExceptionCode();
		errorMessage += "\r\nHttpException:" + msg;
		Log.i("Fail", "FailInformation" + errorMessage);
	}

	/**
	 * The shorter overloads pass false for whichever of isAutoResume and isAutoRename they leave
	 * out.
	 */
	public void downLoad(String targetUrl,String target, GameDownLoadCallBack myHttpUtilsCallBackInterface){
		downLoad(targetUrl, target, false, false, myHttpUtilsCallBackInterface);
	}
	public void downLoad(String targetUrl,String target,boolean isAutoResume, GameDownLoadCallBack myHttpUtilsCallBackInterface){
		downLoad(targetUrl, target, isAutoResume, false, myHttpUtilsCallBackInterface);
	}
	public void downLoad(String targetUrl,String target,boolean isAutoResume,boolean isAutoRename,GameDownLoadCallBack myHttpUtilsCallBackInterface){
		
		this.httpDownLoadCallBackInterface = myHttpUtilsCallBackInterface;
		
		if (http == null) {
			http = new HttpUtils();
		}
		
		// Parameters and headers added through addParam and addHeader go with the download too,
		// and storing the handler lets cancel stop it; target is the destination path passed to
		// HttpUtils.
		httpHandler=http.download(targetUrl, target, params, isAutoResume, isAutoRename, new MyDownLoadRequestCallBack());
	}
	/**
	 * Mirrors MyRequestCallBack for file results: it forwards each event to the download listener
	 * and reports on finish, cancel or failure. The URL it reports is this item's url, not
	 * targetUrl. After a success it passes non-empty cookies on to the factory.
	 */
	class MyDownLoadRequestCallBack extends RequestCallBack<File> {
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			httpDownLoadCallBackInterface.onSuccess(responseInfo);
			
			garbageCollectionCallBack.garbageCollection(url);
			
			CookieStore cookie = ((DefaultHttpClient) http.getHttpClient()).getCookieStore();
			List<Cookie> cookies = cookie.getCookies();
			
			if(cookie!=null && cookies.size()!=0) {
				garbageCollectionCallBack.cookieHandler(cookie);
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			httpDownLoadCallBackInterface.onFailure(error, msg);

	    	garbageCollectionCallBack.garbageCollection(url);
		}
		@Override
		public void onStart() {
			super.onStart();
			httpDownLoadCallBackInterface.onStart();
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			httpDownLoadCallBackInterface.onLoading(total, current, isUploading);
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
			httpDownLoadCallBackInterface.onCancelled();
			garbageCollectionCallBack.garbageCollection(url);
		}
	};
}
