/*
 * Sends the app's account and reward requests to one server and hands the raw response text back
 * through OnReceiveResultCode. Each request wraps its work in a CommonTask: doingOperate builds a
 * URL from mIp plus a path (usually with a sid query), calls HttpUtil and returns the response
 * string or null, and resultOperate casts that value to String for the caller's callback. Most
 * requests first read the saved user through SharedPreferencesUtil and send nothing unless
 * UserInfoBean.check is positive. Login, registration and verification-code requests share the
 * private httpRequest path, which picks a body builder by RequestType.
 */
package com.garritia.vifi.connection;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.busModule.bean.RealTimeDataBean;
import com.garritia.vifi.busModule.bean.SearchBusLines;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.Register_User_JsonBean;
import com.garritia.vifi.jsonbean.UserLoginJsonBean;
import com.garritia.vifi.jsonbean.VCode_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTask.CommonTaskListener;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserManager {
	/**
	 * Written into login and registration bodies as accountType and comeFrom; registration also
	 * includes them, as strings, in its token map.
	 */
	public static final int ACCOUNT_TYPE = 10;
	public static final int COME_FROM = 110;
	/**
	 * Produces a 14-digit stamp: four-digit year, then month, day, hour, minute and second at two
	 * digits each; used for the registration and verification-code timestamps.
	 */
	private static final String TIME_PATTERN = "yyyyMMddHHmmss";
	private static final long SECOND = 1000;
	/**
	 * Sent as the key field of registration and verification-code bodies and included in the maps
	 * their tokens are computed from.
	 */
	private static final String KEY = "APP";
	/**
	 * Header name under which requestAccessedTimes sends the sid; other requests put the sid in
	 * the query string instead.
	 */
	private static final String SID="sid";
	/**
	 * Path suffixes that httpRequest appends to its base URL according to RequestType.
	 */
	private static final String POSTFIX_USER_VCODE = "/user/vcode";
	private static final String POSTFIX_USER_REGISTER = "/user/register";
	private static final String POSTFIX_USER_LOGIN = "/user/login";
	private static final String POSTFIX_LINK_TIMES = "/limit/wifilink/times";
	/**
	 * Base URL read from the url_str_load string resource when the instance is created; every
	 * request URL in this class starts with it.
	 */
	private String mIp = ViFiApplication.getContext().getResources()
			.getString(R.string.url_str_load);
	/**
	 * Application context, passed to each CommonTask and used to read the register_secret resource
	 * when computing tokens.
	 */
	private Context mContext = null;
	private static final String TAG=UserManager.class.getSimpleName();

	/**
	 * The callback receives the server's raw registration response; nothing from it is saved here.
	 */
	public void requestUserRegister(String account, String verCode,
			OnReceiveResultCode onReceiveResultCode) {
		httpRequest(RequestType.REQUEST_USER_REGISTER, account, verCode,
				onReceiveResultCode);
	}

	public UserManager() {
		mContext = ViFiApplication.getContext();
	}

	/**
	 * Logs in with the account of the user saved in preferences, so a user must already be
	 * registered and saved for a request to go out.
	 */
	public void requestUserLogin(OnReceiveResultCode onReceiveResultCode) {
		// SharedPreferencesUtil.getSavedUserBean从sharedpreference中获取用户的信息。
		UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		// A positive check means the saved bean is usable; its account, trimmed, becomes the login
		// account, and the verification code is empty because the login body does not use it.
		if (UserInfoBean.check(user_InfoBean) > 0) {
			String phoneNum = user_InfoBean.getData().getUserInfo()
					.getAccount().toString().trim();
			httpRequest(RequestType.REQUEST_USER_LOGIN, phoneNum, "", onReceiveResultCode);

		} else {
			// Both branches deliver the literal "to_register" without any network call, so the
			// caller gets the same code whatever isLoginOff returns.
			if (ViFiApplication.getApplication().isLoginOff()) {
				onReceiveResultCode.onReceiveResponse("to_register");
			} else {
				onReceiveResultCode.onReceiveResponse("to_register");
			}
		}
	}

	/**
	 * Refreshes the saved user: the login response is parsed as UserInfoBean and written back only
	 * if check passes, so an error or unparsable reply leaves the previous saved user in place.
	 */
	public void requestUserLogin() {
		requestUserLogin(new OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String code) {

				// When no user was saved this receives "to_register" instead of JSON, and it is
				// stored only if the parsed result passes check.
				UserInfoBean userInfoBean = Parse.getDataFromJson(code,
						UserInfoBean.class);
				if (UserInfoBean.check(userInfoBean) > 0) {
					SharedPreferencesUtil.saveUserBean(userInfoBean);
				}
			}
		});
	}

	/** 用当前用户的sid请求上传token **/
	public void requestUserLoginOut(OnReceiveResultCode onReceiveResultCode) {
		// Sends a GET with the saved user's sid in the query and the cookie stored under "COOKIE"
		// (empty when absent); the callback gets the body or null.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
								onReceiveResultCode
										.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						UserInfoBean user = SharedPreferencesUtil
								.getSavedUserBean();
						// Without a valid saved user no request is made and null reaches the
						// callback.
						if (UserInfoBean.check(user) > 0) {
							String url = mIp+"/limit/upload/token?sid="+user.getData().getUserInfo().getSid();
							try {
								// Any exception is caught and printed, leaving result null.
								result = HttpUtil.httpGetData(url, 2000, null,SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "COOKIE", ""));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}
				});
		CommonTask.executeAsyncTask(task);
	}

	public void requestVCode(String account,
			OnReceiveResultCode onReceiveResultCode) {
		// The account is the only input; httpRequest turns it into the phone field of a signed
		// verification-code body.
		httpRequest(RequestType.REQUEST_VERIFICATION_CODE, account, "", onReceiveResultCode);
	}

	/**
	 * 获取wifi连接的次数
	 */
	public void requestAccessedTimes(OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {
					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode.onReceiveResponse((String) object);
						}
					}
					@Override
					public void resultCancel(Context context) {
					}
					@Override
					public Object doingOperate() {
						String result = null;
						// This URL carries no query; the sid travels in the SID header instead.
						String url = mIp + POSTFIX_LINK_TIMES;

						String cookie=SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "COOKIE", "");
						Map<String, String> header = new HashMap<String, String>();

						UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
						String sid = UserInfoBean.getSid(userInfoBean);
						// The request is sent only when a non-empty sid is found for the saved
						// user; otherwise null is returned.
						if (!"".equals(sid)) {
							header.put(SID, sid);
							try {
								// Uses a timeout argument of 5000, where the other GET requests
								// here pass 2000.
								result = HttpUtil.httpGetData(url,
										5000, header,cookie);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return result;
					}
				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 添加V币
	 * @param integralCode
	 *            V币的规则
	 * @param desc
	 *            描述
	 * @param from
	 *            请求来源
	 * @param onReceiveResultCode
	 *            结果回调
	 */

	public void addVB(final String integralCode, final String desc,
			final int from, OnReceiveResultCode onReceiveResultCode) {
		// Posts a points-add request for the saved user, with the sid taken from that user rather
		// than from an argument.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						UserInfoBean user = SharedPreferencesUtil
								.getSavedUserBean();
						String url;
						String json;
						if (UserInfoBean.check(user) > 0) {
							url = mIp + "/user/integral/add?sid="
									+ user.getData().getUserInfo().getSid();
							// Logs the request URL through the app's Log wrapper.
							Log.e(TAG, url);
							// Body built by concatenation, e.g. userId 42, integralCode A1, desc
							// d, from 3 gives
							// {"userId":"42","integralCode":"A1","desc":"d","comeFrom":3}; strings
							// are quoted, comeFrom is a bare number, and values are inserted as
							// given.
							json = "{" + "\"userId\":" + "\""
									+ user.getData().getUserInfo().getUserId()
									+ "\"," + "\"integralCode\":" + "\""
									+ integralCode + "\"," + "\"desc\":" + "\""
									+ desc + "\"," + "\"comeFrom\":" + from
									+ "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 获取任务获取状态
	 * @param from
	 * 				用户获取任务的来源
	 * @param onReceiveResultCode
	 */
	public void getTaskState(final int from,
			OnReceiveResultCode onReceiveResultCode) {
		// Posts userId and comeFrom for the saved user to the task lookup path; with no valid
		// saved user the callback gets null.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						UserInfoBean user = SharedPreferencesUtil
								.getSavedUserBean();
						String url;
						String json;
						if (UserInfoBean.check(user) > 0) {
							url = mIp + "/user/task/find?sid="
									+ user.getData().getUserInfo().getSid();
							json = "{" + "\"userId\":" + "\""
									+ user.getData().getUserInfo().getUserId()
									+ "\"," + "\"comeFrom\":" + from + "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 获取用户的抽奖次数
	 * @param onReceiveResultCode
	 */
	public void getLuckDrawNum(OnReceiveResultCode onReceiveResultCode) {
		// Asks how many draws the saved user has; unlike the other posts, the body holds only the
		// user id.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						UserInfoBean user = SharedPreferencesUtil
								.getSavedUserBean();
						String url;
						String json;
						if (UserInfoBean.check(user) > 0) {
							url = mIp + "/user/draw/times?sid="
									+ user.getData().getUserInfo().getSid();
							// For a saved userId of 42 the body is {"userId":"42"}.
							json = "{" + "\"userId\":" + "\""
									+ user.getData().getUserInfo().getUserId()
									+ "\"}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 进行抽奖
	 * @param sessionId
	 * @param from
	 * 				用户的连接来源
	 * @param onReceiveResultCode
	 */
	public void getLuckDraw(final String sessionId, final int from,
			OnReceiveResultCode onReceiveResultCode) {
		// The sid in this URL is the sessionId argument, not the saved user's sid, but a valid
		// saved user is still required because the body needs its userId.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/luck/draw?sid="
								+ sessionId;
						if (UserInfoBean.check(SharedPreferencesUtil
								.getSavedUserBean()) > 0) {
							String userId = SharedPreferencesUtil
									.getSavedUserBean().getData()
									.getUserInfo().getUserId();
							// For userId 42 and from 3 the body is {"userId":"42","comeFrom":3}.
							json = "{" + "\"userId\":" + "\"" + userId
									+ "\"," + "\"comeFrom\":" + from + "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 获取分享码
	 * @param sessionId
	 * @param type
	 * @param from
	 * @param onReceiveResultCode
	 */
	public void getShareCode(final String sessionId, final int type,
			final int from, OnReceiveResultCode onReceiveResultCode) {
		// Requests an invite share code, using the caller's sessionId as sid and the saved user's
		// id in the body.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/invite/share?sid="
								+ sessionId;
						if (UserInfoBean.check(SharedPreferencesUtil
								.getSavedUserBean()) > 0) {
							String userId = SharedPreferencesUtil
									.getSavedUserBean().getData()
									.getUserInfo().getUserId();
							// Adds the numeric type after comeFrom, e.g.
							// {"userId":"42","comeFrom":3,"type":1}.
							json = "{" + "\"userId\":" + "\"" + userId
									+ "\"," + "\"comeFrom\":" + from + ","
									+ "\"type\":" + type + "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 接受分享码
	 * @param sessionId
	 * @param type
	 * @param from
	 * @param inviteCode 获得的分享码
	 * @param versionName 当前的版本号
	 * @param onReceiveResultCode
	 */
	public void receiveShareCode(final String sessionId, final int type,
			final int from, final String inviteCode,final String versionName,
			OnReceiveResultCode onReceiveResultCode) {
		// Submits an invite code received from someone else; the body carries the code and the
		// caller's versionName, sent as interfaceVersion.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/invite/receive?sid="
								+ sessionId;
						if (UserInfoBean.check(SharedPreferencesUtil
								.getSavedUserBean()) > 0) {
							String userId = SharedPreferencesUtil
									.getSavedUserBean().getData()
									.getUserInfo().getUserId();
							// With inviteCode X9 and versionName 2.0 the tail of the body reads
							// ,"inviteCode":"X9","interfaceVersion":"2.0"}.
							json = "{" + "\"userId\":" + "\"" + userId
									+ "\"," + "\"comeFrom\":" + from + ","
									+ "\"type\":" + type + ","
									+ "\"inviteCode\":" + "\"" + inviteCode
									+ "\"," + "\"interfaceVersion\":" + "\""
									+ versionName +"\"}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 获取未领取的V币
	 * @param sessionId
	 * @param from
	 * @param onReceiveResultCode
	 */
	public void getAwardNum(final String sessionId, final int from,
			OnReceiveResultCode onReceiveResultCode) {
		// Queries the points not yet collected, using the same body as getLuckDraw but a different
		// path.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/integral/unScore/get?sid="
								+ sessionId;
						if (UserInfoBean.check(SharedPreferencesUtil
								.getSavedUserBean()) > 0) {
							String userId = SharedPreferencesUtil
									.getSavedUserBean().getData()
									.getUserInfo().getUserId();
							json = "{" + "\"userId\":" + "\"" + userId
									+ "\"," + "\"comeFrom\":" + from + "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * Collects those pending points: same body and sid source as getAwardNum, posted to the
	 * unScore draw path.
	 */
	public void gainAwardNum(final String sessionId, final int from,
			OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/integral/unScore/draw?sid="
								+ sessionId;
						if (UserInfoBean.check(SharedPreferencesUtil
								.getSavedUserBean()) > 0) {
							String userId = SharedPreferencesUtil
									.getSavedUserBean().getData()
									.getUserInfo().getUserId();
							json = "{" + "\"userId\":" + "\"" + userId
									+ "\"," + "\"comeFrom\":" + from + "}";
							try {
								result = HttpUtil.httpPostDataEdit(url,
										json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 发送心跳包到服务器，获取sid
	 */
	public void getSid(final String sessionId,
			OnReceiveResultCode onReceiveResultCode) {
		// Sends a heartbeat GET with the given sessionId; unlike most requests here it does not
		// check for a saved user first.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						url = mIp + "/limit/user/heartbeat?sid="
								+ sessionId;
						try {
							result = HttpUtil.httpGetData(url,
									2000, null,SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "COOKIE", ""));
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 获取上传文件的token
	 * @param sessionId
	 * @param suffix 要上传文件的后缀 png
	 * @param onReceiveResultCode
	 */
	public void getUploadToken(final String sessionId,final String suffix,
			OnReceiveResultCode onReceiveResultCode) {
		// Requests an upload token for a file type; sessionId abc and suffix png give mIp +
		// "/limit/upload/token?sid=abc&suffix=png".
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

			@Override
			public void resultOperate(Context context, Object object) {
				if (onReceiveResultCode != null) {
					onReceiveResultCode
					.onReceiveResponse((String) object);
				}
			}
			
			@Override
			public void resultCancel(Context context) {
			}
			
			@Override
			public Object doingOperate() {
				String result = null;
				String url;
				url = mIp + "/limit/upload/token?sid="
						+ sessionId+"&suffix="+suffix;
				// Logs through android.util.Log directly, so this line is written whether or not
				// DEBUG is set.
				android.util.Log.e(TAG, "getUploadToken:"+url);
				try {
					result = HttpUtil.httpGetData(url,
							2000, null,SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "COOKIE", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			
		});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 根据Id来获取用户的详细信息
	 * @param userId
	 * @param sId 获取的sId
	 * @param onReceiveResultCode
     */
	public void findUserInfoAll(final String userId,final String sId,
			OnReceiveResultCode onReceiveResultCode) {
		// Looks up another user's details; both the userId and the sid come from the arguments,
		// and no saved user is needed.
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object object) {
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {
					}

					@Override
					public Object doingOperate() {
						String result = null;
						String url;
						String json;
						url = mIp + "/user/info/find?sid="
								+ sId;
						json = "{" + "\"userId\":" + "\"" + userId + "\"}";
						try {
							result = HttpUtil.httpPostDataEdit(url,json);
						}catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

				});
		CommonTask.executeAsyncTask(task);
	}
	/**
	 * 修改用户的信息,以json的格式传给服务器
	 * @param modify_JsonBean
	 * @param onReceiveResultCode
	 */
	public void modifyUserInfo(final String modify_JsonBean,final String sid,
							   OnReceiveResultCode onReceiveResultCode){
		// The caller's JSON is posted unchanged; the final "edit" argument is shared with
		// changeUserPhone, while httpRequest passes "login".
		CommonTask task=new CommonTask(mContext,
				new CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object object) {
				if (onReceiveResultCode != null) {
					onReceiveResultCode
							.onReceiveResponse((String) object);
				}
				
			}
			
			@Override
			public void resultCancel(Context context) {
			}
			
			@Override
			public Object doingOperate() {
				String result = null;
				String url;
				url = mIp + "/user/info/modify?sid="
						+ sid;
				try {
					result = HttpUtil.httpPostData(url, modify_JsonBean, false, "", "edit");
				}catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * 修改用户的手机号码
	 * @param postStr
	 * @param sid
	 * @param onReceiveResultCode
     */
	public void changeUserPhone(final String postStr,final String sid,
								OnReceiveResultCode onReceiveResultCode){
		// Posts the caller's prepared string to the account-change path with the given sid; the
		// body is not inspected or built here.
		CommonTask task=new CommonTask(mContext,new CommonTaskListener() {
			@Override
			public void resultOperate(Context context, Object object) {
				if (onReceiveResultCode != null) {
					onReceiveResultCode
							.onReceiveResponse((String) object);
				}
			}

			@Override
			public void resultCancel(Context context) {

			}

			@Override
			public Object doingOperate() {
				String result = null;
				String url;
				url = mIp + "/user/info/account?sid="
						+ sid;
				try {
					result = HttpUtil.httpPostData(url, postStr, false, "", "edit");
				}catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * Short form that uses mIp as the base URL.
	 */
	private void httpRequest(RequestType requestType, String phoneNum,
			String verCode, OnReceiveResultCode onReceiveResultCode) {
		httpRequest(mIp, requestType, phoneNum, verCode, onReceiveResultCode);
	}

	/**
	 * Shared path for login, registration and verification code; the enum decides both the body
	 * builder and the path suffix.
	 */
	private void httpRequest(final String requestUrl,
			final RequestType requestType, final String phoneNum,
			final String verCode, OnReceiveResultCode onReceiveResultCode) {
		CommonTask task = new CommonTask(mContext,
				new CommonTaskListener() {

					@Override
					public Object doingOperate() {
						String url = "";
						String json = "";
						switch (requestType) {
						case REQUEST_USER_LOGIN:
							json = getUserLoginBody(phoneNum);
							url = requestUrl + POSTFIX_USER_LOGIN;
							break;
						case REQUEST_USER_REGISTER:
							json = getUserRegisterBody(phoneNum, verCode);
							url = requestUrl + POSTFIX_USER_REGISTER;
							break;
						case REQUEST_VERIFICATION_CODE:
							json = getVCodeBody(phoneNum);
							url = requestUrl + POSTFIX_USER_VCODE;
							break;
						default:
							break;
						}

						// print only writes when ViFiApplication.DEBUG is set.
						print("requestUrl:" + url + "\njson:" + json);
						// Posted with the "login" mode argument; the returned string is what
						// resultOperate receives.
						return HttpUtil.httpPostData(url, json,
								false, "","login");
					}

					@Override
					public void resultOperate(Context context, Object object) {
						print("result:" + object.toString());
						if (onReceiveResultCode != null) {
							onReceiveResultCode
									.onReceiveResponse((String) object);
						}
					}

					@Override
					public void resultCancel(Context context) {

					}
				});
		CommonTask.executeAsyncTask(task);
	}

	/**
	 * Receives the raw response text, null when a request was skipped or its exception was caught,
	 * or "to_register" from requestUserLogin.
	 */
	public interface OnReceiveResultCode {
		public void onReceiveResponse(String code);
	}

	public interface OnReceiveResultRealTimebus {
		public void onReceiveResponse(
				ArrayList<RealTimeDataBean> realTimeBeanList);
	}

	public interface OnReceiveResultRealTimebusHaveTag {
		public void onReceiveResponse(
				ArrayList<SearchBusLines.SearchData> RealTimeBeanList, String ID);
	}

	/**
	 * httpRequest's switch handles REQUEST_VERIFICATION_CODE, REQUEST_USER_REGISTER and
	 * REQUEST_USER_LOGIN.
	 */
	public enum RequestType {
		REQUEST_VERIFICATION_CODE, // 请求验证码
		REQUEST_USER_REGISTER, // 用户注册
		REQUEST_USER_LOGIN, // 用户登录
		REQUEST_USER_LOGOUT, // 用户退出
		REQUEST_UPLOAD_FLOW, // 用户wifi上传流量
		REQUEST_WIFI_LOGIN, // 使用wifi前登陆
		REQUEST_WIFI_LOGOUT, // 使用wifi后退出
	}

	/**
	 * The login body takes the device MAC from CommonTools.getDeviceMac and has an empty password;
	 * unlike registration and verification code it carries no timestamp or token.
	 */
	private String getUserLoginBody(String phoneNum) {
		UserLoginJsonBean loginJsonBean = new UserLoginJsonBean();
		String uuid = "";
		loginJsonBean.setDeviceId(uuid);
		loginJsonBean.setUserMac(CommonTools.getDeviceMac());
		loginJsonBean.setAccount(phoneNum);
		loginJsonBean.setAccountType(ACCOUNT_TYPE);
		loginJsonBean.setPasswd("");
		loginJsonBean.setComeFrom(COME_FROM);

		return Tools.ObjectToString(loginJsonBean);
	}

	/**
	 * Fills the registration bean, copies nine of its values into a map, computes a token from
	 * that map and the register_secret resource, and only then sets the token, so the token is not
	 * part of its own input.
	 */
	private String getUserRegisterBody(String phoneNum, String vCode) {
		Register_User_JsonBean register_User_JsonBean = new Register_User_JsonBean();
		register_User_JsonBean.setTimestamp(CommonTools
				.getSystemTime(TIME_PATTERN));
		String uuid = "";

		register_User_JsonBean.setDeviceId(uuid); // 设备UUID
		// Registration takes the MAC from ViFiApplication.GetMacAddress, while login uses
		// CommonTools.getDeviceMac.
		register_User_JsonBean.setUserMac(ViFiApplication.getApplication()
				.GetMacAddress());
		register_User_JsonBean.setAccount(phoneNum);
		register_User_JsonBean.setPasswd("");
		register_User_JsonBean.setComeFrom(COME_FROM);
		register_User_JsonBean.setAccountType(ACCOUNT_TYPE);
		register_User_JsonBean.setValidCode(vCode);
		register_User_JsonBean.setKey(KEY);

		Map<String, String> jo = new HashMap<String, String>();
		jo.put("account", register_User_JsonBean.getAccount());
		// Numbers are turned into strings for the token map, so ACCOUNT_TYPE 10 and COME_FROM 110
		// enter it as "10" and "110".
		jo.put("accountType", "" + register_User_JsonBean.getAccountType());
		jo.put("comeFrom", "" + register_User_JsonBean.getComeFrom());
		jo.put("deviceId", register_User_JsonBean.getDeviceId());
		jo.put("key", register_User_JsonBean.getKey());
		jo.put("passwd", register_User_JsonBean.getPasswd());
		jo.put("timestamp", register_User_JsonBean.getTimestamp());
		jo.put("userMac", register_User_JsonBean.getUserMac());
		jo.put("validCode", register_User_JsonBean.getValidCode());
		// The map is read only after every field it copies has been set on the bean; setting a
		// field later would leave it out of the token.
		String token = CommonTools.toToken(jo, mContext.getResources()
				.getString(R.string.register_secret));
		register_User_JsonBean.setToken(token);

		return Tools.ObjectToString(register_User_JsonBean);
	}

	/**
	 * Builds the verification-code body from a timestamp, the phone and KEY, then signs those
	 * values the same way registration does.
	 */
	private String getVCodeBody(String phoneNum) {
		VCode_JsonBean vCode_JsonBean = new VCode_JsonBean();
		vCode_JsonBean.setTimestamp(CommonTools.getSystemTime(TIME_PATTERN));
		vCode_JsonBean.setPhone(phoneNum);
		vCode_JsonBean.setKey(KEY);

		Map<String, String> jo = new HashMap<String, String>();
		jo.put("key", vCode_JsonBean.getKey());
		jo.put("phone", vCode_JsonBean.getPhone());
		jo.put("timestamp ", vCode_JsonBean.getTimestamp());
		String token = CommonTools.toToken(jo, mContext.getResources()
				.getString(R.string.register_secret));
		vCode_JsonBean.setToken(token);

		return Tools.ObjectToString(vCode_JsonBean);
	}

	/**
	 * Info-level debug logging under TAG, skipped entirely unless ViFiApplication.DEBUG is true.
	 */
	private void print(String str) {
		if (ViFiApplication.DEBUG) {
			android.util.Log.i(TAG, str);
		}
	}
}
