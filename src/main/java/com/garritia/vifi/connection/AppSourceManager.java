/*
 * Lazily created singleton that POSTs requests to the business platform: paged "found" data, the
 * choiceness, game and recommend lists, and the tab-status, version and SZT entrance status
 * endpoints. Every public method builds its body, wraps an HttpUtil POST in a CommonTask whose
 * doingOperate makes the call, and starts it with executeAsyncTask. The raw response string then
 * goes to the caller's listener in resultOperate. The four list requests send an AppRequestBean
 * serialized with Tools.ObjectToString, while the three status requests send an empty body and
 * catch exceptions so that they return null.
 */
package com.garritia.vifi.connection;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.AppRequestBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Tools;

/**
 * APP业务平台（精选列表、发现、游戏、推荐） 数据拉取工具类
 */
public class AppSourceManager {

	private final static String TAG = AppSourceManager.class.getSimpleName();
	private Context mContext;
	/**
	 * Created on the first getInstance call and reused after that, so every caller shares the
	 * single mContext.
	 */
	private static AppSourceManager instance;
	// 广东深圳 518000
	private static final String AREA_CODE = "518000";
	private static final int COME_FROM = 110;

	/**
	 * Read from a string resource when the class is initialized, so ViFiApplication.getContext()
	 * must already work before this class is first used.
	 */
	private static final String IP = ViFiApplication.getContext().getResources().getString(R.string.url_business_str);
	/**
	 * Each endpoint is that base address plus a fixed path.
	 */
	private static final String FOUND_URL = IP + "/napps/found/vol/list.do";
	private static final String CHOICENESS_URL = IP + "/napps/dta/list.do";
	private static final String GAME_URL = IP + "/napps/game/list.do";
	private static final String RECOMMEND_URL = IP + "/napps/rom/list.do";
	private static final String APP_TAB_STATUS_URL = IP + "/appstatus/list.do";
	private static final String APP_VERSION_URL = IP + "/appversion/list.do";
	private static final String SZT_ECTRANCE_STATUS_URL = IP + "/sztstatus/list.do";

	public static AppSourceManager getInstance(){
		if(instance == null)
			instance = new AppSourceManager();
		return instance;
	}
	private AppSourceManager(){
		// The context comes from ViFiApplication rather than from callers, so the singleton holds
		// no caller's context.
		mContext = ViFiApplication.getContext();
	}
	
	/**
	 * 获取发现数据
	 * 
	 * @param pageNum
	 * @param pageSize
	 */
	public void requestAppFound(int pageNum, int pageSize,final OnReceiveResultListener onReceiveResultListener) {
		// Unlike the other list requests, this one sends real paging values; a zero for either
		// value leaves that field at the bean's default.
		String bodyData = Tools.ObjectToString(createAppRequestBean(pageNum, pageSize));
		execCommonTask(FOUND_URL, bodyData, onReceiveResultListener);
	}

	/**
	 * 获取精选数据
	 */
	public void requestAppChoiceness(final OnReceiveResultListener onReceiveResultListener) {
		// Passing 0 and 0 leaves the paging fields unset, so the server gets only mac, source and
		// area.
		String bodyData = Tools.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(CHOICENESS_URL, bodyData, onReceiveResultListener);
	}

	/**
	 * 获取游戏数据
	 */
	public void requestAppGame(final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Tools.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(GAME_URL, bodyData, onReceiveResultListener);

	}

	/**
	 * 获取推荐数据
	 */
	public void requestAppRecommend(final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Tools.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(RECOMMEND_URL, bodyData, onReceiveResultListener);
	}

	/**
	 * Shared by the four list requests: the POST runs in doingOperate, and its result is cast to
	 * String and handed to the listener in resultOperate. Unlike the status methods, doingOperate
	 * catches nothing here.
	 */
	private void execCommonTask(final String url, final String bodyData,
			final OnReceiveResultListener onReceiveResultListener) {
		CommonTask mCommonTask = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object result) {
						if (onReceiveResultListener != null) {
							// A null result casts to null, so the listener must accept a null
							// response.
							String response = (String) result;
							onReceiveResultListener.onReceiveResult(response);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						print("APP业务平台发送url:" + url);
						print("APP业务平台bodyData:" + bodyData);
						String response = HttpUtil.httpPostData(url, bodyData);
						return response;
					}
				});
		CommonTask.executeAsyncTask(mCommonTask);
	}

	/**
	 * 获取APP数据bean
	 * 
	 * @param pageNum
	 * @param pageSize
	 */
	private AppRequestBean createAppRequestBean(int pageNum, int pageSize) {
		// For example, pageNum 2 and pageSize 10 set both fields, while 0 and 0 set neither,
		// leaving whatever defaults AppRequestBean has.
		AppRequestBean appRequestBean = new AppRequestBean();
		// Every request carries the device MAC from the application along with the fixed source
		// code and area code.
		appRequestBean.setUserMac(ViFiApplication.getApplication().GetMacAddress());
		appRequestBean.setComeFrom(COME_FROM);
		appRequestBean.setAreaCode(AREA_CODE);
		if (pageSize != 0) {
			appRequestBean.setPageSize(pageSize);
		}
		if (pageNum != 0) {
			appRequestBean.setPageNum(pageNum);
		}
		return appRequestBean;
	}

	/**
	 * 获取深圳通入口状态
	 */
	public void getSZTState(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask commonTask = new CommonTask(mContext,new CommonTask.CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object result) {
						if(onReceiveResultCode != null){
							onReceiveResultCode.onReceiveResponse((String) result);
						}
					}

					@Override
					public void resultCancel(Context context) {

					}

					@Override
					public Object doingOperate() {
						String response = null;
						// Any exception is printed and swallowed, so a failed call reaches the
						// listener as a null response.
						try {
							response = HttpUtil.httpPostData(SZT_ECTRANCE_STATUS_URL, "", false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}
	
	
	
	/**
	 * Fetches the app tab status with an empty body, in the same way as getSZTState: any failure
	 * is passed on as null.
	 */
	public void getAppState(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask commonTask = new CommonTask(mContext,new CommonTask.CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object result) {
						if(onReceiveResultCode != null){
							onReceiveResultCode.onReceiveResponse((String) result);
						}
					}
					@Override
					public void resultCancel(Context context) {

					}

					@Override
					public Object doingOperate() {
						String response = null;
						try {
							response = HttpUtil.httpPostData(APP_TAB_STATUS_URL, "", false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}
	
	/**
	 * Fetches app version data with an empty body; errors are swallowed and give a null response
	 * to onReceiveResponse.
	 */
	public void getAppversion(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask commonTask = new CommonTask(mContext,new CommonTask.CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object result) {
						if(onReceiveResultCode != null){
							onReceiveResultCode.onReceiveResponse((String) result);
						}
					}
					@Override
					public void resultCancel(Context context) {

					}

					@Override
					public Object doingOperate() {
						String response = null;
						try {
							response = HttpUtil.httpPostData(APP_VERSION_URL, "", false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}
	
	
	
	/**
	 * Logs the URL and body of the list requests at info level under this class's tag.
	 */
	private void print(String message){
		Log.i(TAG, message);
	}
	
	
}
