/*
 * Posts user feedback, bus line error reports and upload-token requests to a business server. Its
 * base URL, IP, is a string resource read when the class loads, while the log-upload token uses
 * its own URL resource. Every method wraps one POST in a CommonTask and hands the optional
 * callback the response string, or null when the request throws. A single instance is created on
 * the first getInstance call.
 */
package com.garritia.vifi.connection;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;

/**
 * 管理向业务服务器上传数据
 *
 */

public class UploadDataManager {

	private static final String IP = ViFiApplication.getContext().getResources().getString(R.string.url_business_str);
	private Context mContext;
	private static UploadDataManager instance;
	private UploadDataManager() {
		mContext = ViFiApplication.getContext();
	}

	public static UploadDataManager getInstance() {
		if (instance == null) {
			instance = new UploadDataManager();
		}
		return instance;
	}

	/**
	 * 向服务器申请七牛的token文件
	 */
	public void faqGetToken(final String filename, final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveResultCode != null)
					onReceiveResultCode.onReceiveResponse((String) strResult);
			}

			public void resultCancel(Context context) {

			}

			public Object doingOperate() {
				String strResult = null;
				String strUrl = IP + "/qiniu/preupload.do";
				// Builds the JSON by hand; for example, filename a.jpg gives {"fileName":"a.jpg"}.
				String jsonStr = "{"+ "\"fileName\":" + "\""+filename+"\""+"}";
				try {
					strResult = HttpUtil.httpPostData(strUrl, jsonStr, false);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return strResult;
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});

	}

	/**
	 * 将意见反馈上传至服务器中
	 */
	public void faqFeedback(final	String bodystr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveResultCode != null)
					onReceiveResultCode.onReceiveResponse((String) strResult);
			}

			public void resultCancel(Context context) {

			}

			public Object doingOperate() {
				String strResult = null;
				// bodystr is posted unchanged, so the caller must pass the finished request body.
				String strUrl = IP + "/opinion/feedback.do";
				// The whole feedback body is written to the log at error level before sending.
				Log.e("意见反馈信息：", bodystr);
				try {
					strResult = HttpUtil.httpPostData(strUrl, bodystr, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return strResult;
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});

	}

	/**
	 * 将公交误报上传至服务器中
     */
	public void faqBusLineError(final String bodyStr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveResultCode != null)
					onReceiveResultCode.onReceiveResponse((String) strResult);
			}

			public void resultCancel(Context context) {

			}

			public Object doingOperate() {
				String strResult = null;
				// As in faqFeedback, the caller-built bodyStr is posted unchanged, here to
				// /lineError.do.
				String strUrl = IP + "/lineError.do";
				try {
					strResult = HttpUtil.httpPostData(strUrl, bodyStr, false);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return strResult;
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});
	}

	/**
	 * Requests a log-upload token from the url_logupload_str server, identifying the device by its
	 * MAC address along with the caller's time and enStr values.
	 */
	public void getUploadLogToken(final String timeStr, final String enStr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			public void resultOperate(Context context, Object strResult) {
				if (onReceiveResultCode != null)
					onReceiveResultCode.onReceiveResponse((String) strResult);
			}

			public void resultCancel(Context context) {

			}

			public Object doingOperate() {
				String strResult = null;
				String strUrl = mContext.getResources().getString(R.string.url_logupload_str) + "/AppFile/idCheck";
				// For example, time 1700 and enStr abc give an object whose id field holds the MAC
				// address read from the application at request time, with "time":"1700" and
				// "enString":"abc".
				String jsonStr = "{" + "\"id\":" + "\"" + ViFiApplication.getApplication().GetMacAddress() + "\"," + "\"time\":"+"\""+timeStr+"\""+","+"\"enString\":" + "\""+enStr+"\""+"}";
				try {
					// Uses httpPostDataLog rather than httpPostData; a failure is logged under the
					// tag UploadDataManager before null is returned.
					strResult = HttpUtil.httpPostDataLog(strUrl, jsonStr);

				} catch (Exception e) {
					Log.e("UploadDataManager"," 获取token失败");
					e.printStackTrace();
				}
				return strResult;
			}
		});
		CommonTask.executeAsyncTask(task, new Void[]{});
	}
}
