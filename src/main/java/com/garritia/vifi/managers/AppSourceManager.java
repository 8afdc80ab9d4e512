/*
 * Fetches app listings and status flags from the app server for the home tabs and entry switches.
 * Each public method builds a request, hands a CommonTask to CommonTask.executeAsyncTask, and
 * passes the response string to the caller's listener from resultOperate. The four list requests
 * share execCommonTask and a body built by createAppRequestBean, which carries the device MAC,
 * COME_FROM and AREA_CODE. The three status requests post an empty body and catch exceptions,
 * returning null. One shared instance holds the context used for every task.
 */
package com.garritia.vifi.managers;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.AppRequestBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;

public class AppSourceManager {
	private static final String TAG = AppSourceManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and then returned to every caller, so all requests
	 * share one mContext.
	 */
	private static AppSourceManager instance;

	/**
	 * Base of every endpoint URL in this class; each constant appends its own path.
	 */
	private static final String IP = "http://appserver.example/lark";
	// 首页-发现
	private static final String FOUND_URL = IP + "/napps/found/vol/list.do";

	// 首页-精选
	private static final String CHOICENESS_URL = IP + "/napps/dta/list.do";

	// 首页-游戏
	private static final String GAME_URL = IP + "/napps/game/list.do";

	// 公版App
	private static final String RECOMMEND_URL = IP + "/napps/rom/list.do";

	private static final int COME_FROM = 110; //来源

	private static final String AREA_CODE = "518000"; //渠道id

	/**
	 * Taken from ViFiApplication once in the constructor and passed to every CommonTask this class
	 * creates.
	 */
	private Context mContext;

	// 深圳通入口的开关状态
	private static final String SZT_ECTRANCE_STATUS_URL = IP + "/sztstatus/list.do";

	private static final String APP_TAB_STATUS_URL = IP + "/appstatus/list.do";

	private static final String APP_VERSION_URL = IP + "/appversion/list.do";

	public static AppSourceManager getInstance() {
		if (instance == null) {
			instance = new AppSourceManager();
		}
		return instance;
	}

	private AppSourceManager() {
		mContext = ViFiApplication.getContext();
	}

	/**
	 * Only paged list request: currentPage and pageSize go into the body as pageNum and pageSize,
	 * each only when non-zero.
	 */
	public void requestAppFound(int currentPage, int pageSize,
			final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Parse.ObjectToString(createAppRequestBean(
				currentPage, pageSize));
		execCommonTask(FOUND_URL, bodyData, onReceiveResultListener);
	}

	/**
	 * Choiceness, game and recommend requests pass 0 for both paging values, so neither paging
	 * field is set on their beans.
	 */
	public void requestAppChoiceness(final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Parse.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(CHOICENESS_URL, bodyData, onReceiveResultListener);
	}

	public void requestAppGame(final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Parse.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(GAME_URL, bodyData, onReceiveResultListener);
	}

	public void requestAppRecommend(
			final OnReceiveResultListener onReceiveResultListener) {
		String bodyData = Parse.ObjectToString(createAppRequestBean(0, 0));
		execCommonTask(RECOMMEND_URL, bodyData, onReceiveResultListener);
	}

	/**
	 * Shared by the four list requests. The POST runs in doingOperate, and resultOperate casts its
	 * argument back to String for the listener. Exceptions from httpPostData are not caught here,
	 * unlike in the status requests below.
	 */
	private void execCommonTask(final String url, final String bodyData,
			final OnReceiveResultListener onReceiveResultListener) {
		CommonTask commonTask = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {
					@Override
					public void resultOperate(Context context, Object o) {
						// A null listener is allowed; the response is then dropped.
						if (onReceiveResultListener != null) {
							onReceiveResultListener.onReceiveResult((String) o);
						}
					}

					// Cancellation is ignored, so the listener gets no callback in that case.
					@Override
					public void resultCancel(Context context) {

					}

					@Override
					public Object doingOperate() {
						print("APP业务平台发送url:" + url);
						print("APP业务平台bodyData:" + bodyData);
						return HttpUtil.httpPostData(url, bodyData);
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}

	// 创建APP类型请求BEAN
	private AppRequestBean createAppRequestBean(int currentPage, int pageSize) {
		// Example: requestAppFound(2, 20) yields a bean with the MAC, comeFrom 110, areaCode
		// 518000, pageNum 2 and pageSize 20, while requestAppGame leaves pageNum and pageSize
		// unset.
		AppRequestBean appRequestBean = new AppRequestBean();

		String macAddress = ViFiApplication.getInstance().GetMacAddress();

		appRequestBean.setUserMac(macAddress);
		appRequestBean.setComeFrom(COME_FROM);
		appRequestBean.setAreaCode(AREA_CODE);

		// Zero means not set, so a page size of 0 cannot be sent and the bean keeps whatever value
		// it had.
		if (pageSize != 0) {
			appRequestBean.setPageSize(pageSize);
		}

		if (currentPage != 0) {
			appRequestBean.setPageNum(currentPage);
		}

		return appRequestBean;
	}

	// 获取深圳通入口的显示状态
	public void getSZTState(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		// Posts an empty body to the SZT status URL and passes the raw response string to
		// onReceiveResponse; parsing is left to the caller.
		CommonTask commonTask = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {
					@Override
					public void resultOperate(Context context, Object o) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode.onReceiveResponse((String) o);
						}
					}

					@Override
					public void resultCancel(Context context) {

					}

					@Override
					public Object doingOperate() {
						String bodyData = "";
						String response = null;
						try{
							// Any exception is printed and swallowed, so response stays null and
							// the listener receives null instead of an error.
							response = HttpUtil.httpPostData(SZT_ECTRANCE_STATUS_URL, bodyData,false);
						}catch (Exception e){
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}

	/**
	 * Same flow as getSZTState, against the app tab status URL.
	 */
	public void getAppState(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask commonTask = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {
					@Override
					public void resultOperate(Context context, Object o) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode.onReceiveResponse((String) o);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String bodyData = "";
						String response = null;
						try{
							response = HttpUtil.httpPostData(APP_TAB_STATUS_URL, bodyData,false);
						}catch (Exception e){
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}

	/**
	 * Same flow as getSZTState, against the app version URL, with the URL logged before the
	 * request.
	 */
	public void getAppversion(final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask commonTask = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {
					@Override
					public void resultOperate(Context context, Object o) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode.onReceiveResponse((String) o);
						}
					}
					@Override
					public void resultCancel(Context context) {
					}
					@Override
					public Object doingOperate() {
						String bodyData = "";
						String response = null;
						try{
							Log.i(TAG,"TEST:HTTP:APP_VERSION_URL="+APP_VERSION_URL);
							response = HttpUtil.httpPostData(APP_VERSION_URL, bodyData,false);
						}catch (Exception e){
							e.printStackTrace();
						}
						return response;
					}
				});
		CommonTask.executeAsyncTask(commonTask);
	}


	/**
	 * Info-level log under TAG; execCommonTask uses it to trace the URL and body of each list
	 * request.
	 */
	private void print(String str){
		Log.i(TAG,str);
	}
}
