/*
 * Sends login and network-access requests to the portal server at urlPortal, a string resource
 * read when the class loads. Each request method pairs an endpoint path with a parameter map and
 * hands both to commonTask. commonTask posts them through HttpUtil.httpPostNoBody and passes the
 * string result to an optional OnReceiveNJResultCode. requestDeviceInfo alone uses a GET instead.
 * Overloads without a callback pass null, so their result is dropped.
 */
package com.garritia.vifi.connection;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.tools.CommonTask;

import java.util.HashMap;
import java.util.Map;

public class NJIHelper {
	private static final String TAG = "NJIHelper";
	final private static String urlPortal = ViFiApplication.getContext().getString(R.string.url_portal);

	private static NJIHelper instance;
	public static NJIHelper getInstance() {
		if (instance == null) {
			instance = new NJIHelper();
		}
		return instance;
	}
	private NJIHelper() {}
	/**
	 * 实现此接口返回数据结果集
	 *
	 */
	public interface OnReceiveNJResultCode {
		/**
		 * Receives the raw response text of one request.
		 */
		void receiveResultCode(String result);
	}
	private void print(String string) {
		Log.i(TAG, string);
	}

	final String requestVerificaionCodeUrl = urlPortal + "/login/get-auth-code";
	/**
	 * 向后台申请验证码
	 * @param phoneNum 手机号码
	 */
	public void requestVerificationCode(Context context, String phoneNum) {
		requestVerificationCode(context, phoneNum, null);
	}
	/**
	 * 向后台申请验证码,并对返回结果进行解析
	 * @param onReceiveResultCode 用来处理解析返回结果的数据结果集
	 * @param phoneNum 手机号
	 */
	public void requestVerificationCode(Context context, String phoneNum,
			final OnReceiveNJResultCode onReceiveResultCode) {
		final Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("phone", phoneNum);
		commonTask(context, jsonMap, requestVerificaionCodeUrl, onReceiveResultCode);
	}

	final String connectWifiUrl = urlPortal + "/login/validate";
	/**
	 * 向后台发送手机号码和验证码进行连接
	 */
	public void requestConnectWifi(Context context, String phoneNum, String verificationCode) {
		requestConnectWifi(context, phoneNum, verificationCode, null);
	}
	/**
	 * 向后台发送手机号码和验证码进行连接,并对返回结果进行解析
	 */
	public void requestConnectWifi(Context context, String phoneNum, String verificationCode, 
			final OnReceiveNJResultCode onReceiveResultCode) {
		final Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("phone", phoneNum);
		// Pairs the phone number with the verification code under the keys phone and authcode.
		jsonMap.put("authcode", verificationCode);
		commonTask(context, jsonMap, connectWifiUrl, onReceiveResultCode);
	}

	final String checkStatus = urlPortal + "/login/check-status";
	public void checkStatus(Context context) {
		checkStatus(context, null);
	}
	public void checkStatus(Context context, 
							final OnReceiveNJResultCode onReceiveResultCode) {
		// Passes a null parameter map; checkRegister does the same.
		commonTask(context, null, checkStatus, onReceiveResultCode);
	}

	final String checkRegister = urlPortal + "/login/check-register";
	public void checkRegister(Context context) {
		checkRegister(context, null);
	}
	public void checkRegister(Context context, 
							final OnReceiveNJResultCode onReceiveResultCode) {
		commonTask(context, null, checkRegister, onReceiveResultCode);
	}

	final String ACCESS_AUTH = urlPortal + "/login/acc-auth";
	/**
	 * 用账号和sid向后台请求上网认证
	 */
	public void requestAccessWifi(Context context, String MD5Account, String sid, 
			final OnReceiveNJResultCode onReceiveResultCode) {
		final Map<String, String> jsonMap = new HashMap<String, String>();
		// The account is lower-cased with the default locale before sending, so AB12 goes out as
		// ab12; a null account throws here, before any task starts.
		jsonMap.put("account", MD5Account.toLowerCase());
		jsonMap.put("sid", sid);
		commonTask(context, jsonMap, ACCESS_AUTH, onReceiveResultCode);
	}

	final String DEVICE_INFO = urlPortal + "/transfer/device-info";
	/**
	 * 获取设备信息
	 */
	public void requestDeviceInfo(Context context, 
							final OnReceiveNJResultCode onReceiveNJResultCode) {
		CommonTask task = new CommonTask(context, new CommonTask.CommonTaskListener() {
			@Override
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveNJResultCode != null)
					onReceiveNJResultCode.receiveResultCode((String) strResult);
			}
			@Override
			public void resultCancel(Context context) {
				
			}
			@Override
			public Object doingOperate() {
				// Stays null when the GET throws, so the callback then receives null.
				String resultStr = null;
				try {
					resultStr = HttpUtil.executeHttpGet(DEVICE_INFO);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resultStr;
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});
	}

	/**
	 * Shared by all the POST requests: it builds a task whose work is the POST and whose result
	 * handler forwards the string to the callback when one is given.
	 */
	private void commonTask(Context context, final Map<String, String> jsonMap,
							final String url, final OnReceiveNJResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(context, new CommonTask.CommonTaskListener() {
			@Override
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveResultCode != null)
					onReceiveResultCode.receiveResultCode((String) strResult);
			}
			@Override
			public void resultCancel(Context context) {
				
			}
			@Override
			public Object doingOperate() {
				// The POST result is returned as it is, with no catch here, unlike
				// requestDeviceInfo.
				return HttpUtil.httpPostNoBody(url, jsonMap);
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});
	}
}
