/*
 * Wraps the account-related HTTP endpoints: verification code, registration, login, remaining
 * connection count, points, tasks, lucky draws, invite codes, heartbeat, upload token and profile
 * edits. Each public method builds a CommonTask. Its doingOperate forms a URL under
 * ApiConstants.API_URL_LOGIN, sends a GET or POST through HttpUtil and returns the response text,
 * or null when nothing was sent or the call threw. Its resultOperate casts its data to String and
 * passes it to the caller's OnReceiveResultCode. Many calls first read the saved UserInfoBean from
 * SharedPreferencesUtil and send nothing unless UserInfoBean.check returns a positive value.
 * Register, login and verification-code requests share the httpRequest pair, which picks the body
 * builder and path suffix from a RequestType.
 */
package com.garritia.vifi.managers;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.api.ApiConstants;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.busbeans.RealTimeDataBean;
import com.garritia.vifi.beans.busbeans.SearchBusLines;
import com.garritia.vifi.beans.jsonbeans.Register_User_JsonBean;
import com.garritia.vifi.beans.jsonbeans.UserLoginJsonBean;
import com.garritia.vifi.beans.jsonbeans.VCode_JsonBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户模块管理类
 *
 */
public class UserManager {

    private static final String TAG = UserManager.class.getSimpleName();
    /**
     * Sent as accountType in the registration body. The login body writes the same value 10 as a
     * literal, so editing this constant changes only registration.
     */
    public static final int ACCOUNT_TYPE = 10;
    /**
     * Sent as comeFrom in the registration body. The login body sets the same value 110 as a
     * literal and does not read this constant.
     */
    public static final int COME_FROM = 110;
    /**
     * Pattern handed to CommonTools.getSystemTime for the timestamp field of the registration and
     * verification-code bodies. In date-format letters it is fourteen digits: four for the year,
     * then two each for month, day, 24-hour hour, minute and second.
     */
    private static final String TIME_PATTERN = "yyyyMMddHHmmss";
    /**
     * Sent as the key field of the registration and verification-code bodies, and also placed in
     * the map that each token is computed over.
     */
    private static final String KEY = "APP";
    private static final long SECOND = 1000;

    /**
     * Path suffixes appended to the base URL given to httpRequest. The switch in its doingOperate
     * chooses one per RequestType.
     */
    private static final String POSTFIX_USER_VCODE = "/user/vcode";
    private static final String POSTFIX_USER_REGISTER = "/user/register";
    private static final String POSTFIX_USER_LOGIN = "/user/login";
    /**
     * Suffix for the GET in requestAccessedTimes. There the sid is passed through a params map
     * instead of being concatenated onto the URL.
     */
    private static final String POSTFIX_LINK_TIMES = "/limit/wifilink/times";
    /**
     * Application context taken once in the constructor. It is handed to every CommonTask and used
     * to read the signing secret from the string resources.
     */
    private Context mContext;
    /**
     * Parameter name under which requestAccessedTimes sends the session id.
     */
    private static final String SID = "sid";

    /**
     * Picks the body and path inside httpRequest. Only the login, register and verification-code
     * values have cases in its switch, so a new request kind sent that way needs its own case with
     * a path and a body builder.
     */
    public enum RequestType {
        //请求验证码
        REQUEST_VERIFICATION_CODE,
        //用户注册
        REQUEST_USER_REGISTER,
        //用户登录
        REQUEST_USER_LOGIN,
        //用户注销
        REQUEST_USER_LOGOUT,
        //流量上传
        REQUEST_UPLOAD_FLOW,
        //连接WIFI
        REQUEST_WIFI_LOGIN,
        //断开WIFI
        REQUEST_WIFI_LOGOUT,
    }

    /**
     * Reads the context from ViFiApplication, so an instance can be created without a context
     * being passed in.
     */
    public UserManager() {
        mContext = ViFiApplication.getContext();
    }

    /**
     * 请求用户注册
     *
     * @param phoneNum
     * @param verCode
     */
    public void requestUserRegister(String phoneNum, final String verCode, final OnReceiveResultCode onReceiveResultCode) {
        // The registration body is signed and posted by httpRequest against the default base URL.
        // The raw response text is what reaches the callback.
        httpRequest(RequestType.REQUEST_USER_REGISTER, phoneNum, verCode, onReceiveResultCode);
    }

    /**
     * 请求用户登录
     *
     * @param onReceiveResultCode
     */
    public void requestUserLogin(final OnReceiveResultCode onReceiveResultCode) {
        // Login needs only the account stored by an earlier registration or login.
        // getUserLoginBody sends an empty password.
        final UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        int checkResult = UserInfoBean.check(user_InfoBean);
        // A positive check result is the condition for the saved bean to be used. Every other
        // result falls through to the re-register answer below.
        if (checkResult > 0) {
            // The stored account is converted to text and trimmed before it becomes the account
            // field of the login body.
            String phoneNum = user_InfoBean.getData().getUserInfo().getAccount().toString().trim();
            httpRequest(RequestType.REQUEST_USER_LOGIN, phoneNum, "", onReceiveResultCode);
        } else {
            // 本地无数据需要重新注册
            if(ViFiApplication.getInstance().isLoginOff()) {
                // The callback gets the literal marker to_register instead of a server response,
                // and no request is made. Callers must test for this text before treating the
                // result as JSON.
                onReceiveResultCode.onReceiveResponse("to_register");
            } else {
                onReceiveResultCode.onReceiveResponse("to_register");
            }
        }
    }

    /**
     * Logs in with the saved account. When the reply parses into a bean that passes
     * UserInfoBean.check, the saved bean is replaced with it; other replies are not reported to
     * anyone.
     */
    public void requestUserLogin(){
        requestUserLogin(new OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String result) {
                // The result here may also be the to_register marker or a missing response, not
                // only server JSON.
                UserInfoBean userInfoBean = Parse.getDataFromJson(result, UserInfoBean.class);
                // Only a bean that passes check is saved, so a reply that does not parse into a
                // usable bean does not overwrite the stored one.
                if (UserInfoBean.check(userInfoBean) > 0) {
                    SharedPreferencesUtil.saveUserBean(userInfoBean);
                }
            }
        });
    }

    /**
     * 请求退出登录
     *
     * @param onReceiveResultCode
     */
    public void requestUserLoginOut(final OnReceiveResultCode onReceiveResultCode) {
        // Request for logging out. With a valid saved bean it sends a GET with the saved sid and
        // the stored COOKIE value; otherwise it sends nothing and returns null.
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {

            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    // The sid is taken from the saved bean at the moment the task runs, not when
                    // this method is called.
                    url = ApiConstants.API_URL_LOGIN + "/limit/upload/token?sid="
                            + user_InfoBean.getData().getUserInfo().getSid();
                    try {
                        // The cookie string saved under the key COOKIE is read fresh for each
                        // call, and an empty string is used when none is stored.
                        content = HttpUtil.httpGetData(url, 2 * 1000, null, SharedPreferencesUtil.getStringData(
                                ViFiApplication.getContext(), "COOKIE", ""));
                    } catch (Exception e) {
                        // Any exception is only printed, so content stays null and the callback
                        // receives null.
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        // The request runs inside the task, so this method returns before any response exists.
        CommonTask.executeAsyncTask(commonTask);
    }


    /**
     * 请求验证码
     * @param phoneNum
     * @param onReceiveResultCode
     */
    public void requestVCode(String phoneNum, final OnReceiveResultCode onReceiveResultCode) {
        httpRequest(RequestType.REQUEST_VERIFICATION_CODE, phoneNum, "", onReceiveResultCode);
    }

    /**
     * Callback used by every request method in this class. The result is the raw response text,
     * may be null, and from requestUserLogin may be the to_register marker.
     */
    public interface OnReceiveResultCode {
        void onReceiveResponse(String result);
    }

    /**
     * Callback shape for bus line search results delivered together with the raw response text.
     */
    public interface OnReceiveResultRealTimebusHaveTag {
        void onReceiveResponse(ArrayList<SearchBusLines.SearchData> mDatas, String result);
    }

    /**
     * Callback shape for a list of real-time bus data entries.
     */
    public interface OnReceiveResultRealTimebus {
        void onReceiveResponse(ArrayList<RealTimeDataBean> mRealTimeDataBeanDatas);
    }

    /**
     * 请求当前可用连接次数信息
     *
     * @param onReceiveResultCode
     */
    public void requestAccessedTimes(final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {
            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public Object doingOperate() {
                String content = null;
                // Unlike the other GETs in this class, the sid here travels in the params map
                // passed to HttpUtil.httpGetData rather than in the URL string.
                String url = ApiConstants.API_URL_LOGIN + POSTFIX_LINK_TIMES;
                String cookie = SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "COOKIE", "");
                Map<String, String> params = new HashMap<String, String>();
                // 从内存中取用户信息
                UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
                // The sid comes from the saved bean through UserInfoBean.getSid. An empty value
                // skips the request entirely and leaves content null.
                String tempData = UserInfoBean.getSid(userInfoBean);
                if (!"".equals(tempData)) {
                    params.put(SID, tempData);
                    try {
                        // Called with 5 * 1000 as the time argument, where the other GETs here
                        // pass 2 * 1000.
                        content = HttpUtil.httpGetData(url, 5 * 1000, params, cookie);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 增加贝壳积分
     */
    public void addVB(final String integralCode, final String desc, final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {

        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    url = ApiConstants.API_URL_LOGIN + "/user/integral/add?sid="
                            + user_InfoBean.getData().getUserInfo().getSid();
                    // Logs the endpoint at error level without the sid query part.
                    Log.e(TAG, ApiConstants.API_URL_LOGIN + "/user/integral/add");
                    String postJsonStr = "";
                    // The body is built by plain concatenation. For example, integralCode A1, desc
                    // x and comeFrom 110 give
                    // {"userId":"<id>","integralCode":"A1","desc":"x","comeFrom":110}. comeFrom is
                    // unquoted, so it goes out as a JSON number.
                    postJsonStr += "{" + "\"userId\":\"" + user_InfoBean.getData().getUserInfo().getUserId() + "\",";
                    postJsonStr += "\"integralCode\":\"" + integralCode + "\",";
                    postJsonStr += "\"desc\":\"" + desc + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + "}";

                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 查询任务
     */
    public void getTaskState(final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    url = ApiConstants.API_URL_LOGIN + "/user/task/find?sid="
                            + user_InfoBean.getData().getUserInfo().getSid();
                    String postJsonStr = "";
                    // With comeFrom 110 the body is {"userId":"<id>","comeFrom":110}.
                    postJsonStr += "{" + "\"userId\":\"" + user_InfoBean.getData().getUserInfo().getUserId() + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + "}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 获取用户抽奖次数
     */
    public void getLuckDrawNum(final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    url = ApiConstants.API_URL_LOGIN + "/user/draw/times?sid="
                            + user_InfoBean.getData().getUserInfo().getSid();
                    String postJsonStr = "";
                    // The body holds only the user id, for example {"userId":"<id>"}, and the sid
                    // comes from the saved bean.
                    postJsonStr += "{" + "\"userId\":\"" + user_InfoBean.getData().getUserInfo().getUserId() + "\"}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 用户抽奖
     */
    public void getLuckDraw(final String sId, final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                // The sid is the caller's, but the userId below still comes from the saved bean.
                // With no valid saved bean the URL is built and nothing is sent.
                url = ApiConstants.API_URL_LOGIN + "/user/luck/draw?sid=" + sId;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    String userId = user_InfoBean.getData().getUserInfo().getUserId();
                    String postJsonStr = "";
                    postJsonStr += "{" + "\"userId\":\"" + userId + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + "}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }


    /**
     * 获取用户邀请码
     */
    public void getShareCode(final String sId, final int type, final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                url = ApiConstants.API_URL_LOGIN + "/user/invite/share?sid=" + sId;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    String userId = user_InfoBean.getData().getUserInfo().getUserId();
                    String postJsonStr = "";
                    // type and comeFrom are unquoted numbers. For example, type 1 and comeFrom 110
                    // give {"userId":"<id>","comeFrom":110,"type":1}.
                    postJsonStr += "{" + "\"userId\":\"" + userId + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + ",";
                    postJsonStr += "\"type\":" + type + "}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 填写邀请码（接收邀请）
     */
    public void receiveShareCode(final String sId, final int type, final int comeFrom,
                          final String inviteCode, final String versionName, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                url = ApiConstants.API_URL_LOGIN + "/user/invite/receive?sid=" + sId;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    String userId = user_InfoBean.getData().getUserInfo().getUserId();
                    String postJsonStr = "";
                    // inviteCode and versionName go out as quoted strings, the latter under the
                    // name interfaceVersion, while comeFrom and type stay bare numbers.
                    postJsonStr += "{" + "\"userId\":\"" + userId + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + ",";
                    postJsonStr += "\"type\":" + type + ",";
                    postJsonStr += "\"inviteCode\":\"" + inviteCode + "\",";
                    postJsonStr += "\"interfaceVersion\":\"" + versionName + "\"}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * Posts userId and comeFrom to the unScore get endpoint with the caller's sid. It differs from
     * gainAwardNum only in the path.
     */
    public void getAwardNum(final String sId, final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                // Read counterpart of gainAwardNum. It uses the same body shape but ends in /get
                // instead of /draw.
                url = ApiConstants.API_URL_LOGIN + "/user/integral/unScore/get?sid=" + sId;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    String userId = user_InfoBean.getData().getUserInfo().getUserId();
                    String postJsonStr = "";
                    postJsonStr += "{" + "\"userId\":\"" + userId + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + "}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }


    /**
     * 抽奖获得积分
     */
    public void gainAwardNum(final String sId, final int comeFrom, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = null;
                url = ApiConstants.API_URL_LOGIN + "/user/integral/unScore/draw?sid=" + sId;
                UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
                int checkResult = UserInfoBean.check(user_InfoBean);
                if (checkResult > 0) {
                    String userId = user_InfoBean.getData().getUserInfo().getUserId();
                    String postJsonStr = "";
                    postJsonStr += "{" + "\"userId\":\"" + userId + "\",";
                    postJsonStr += "\"comeFrom\":" + comeFrom + "}";
                    try {
                        content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }


    /**
     * 获取心跳id
     */
    public void getSid(final String secretKey, final OnReceiveResultCode onReceiveResultCode) {

        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                // The key is appended as given. A null secretKey becomes the text null in the URL,
                // following Java string concatenation.
                String url = ApiConstants.API_URL_LOGIN + "/limit/user/heartbeat?sid=" + secretKey;
                try {
                    content = HttpUtil.httpGetData(url, 2 * 1000, null, SharedPreferencesUtil.getStringData(
                            ViFiApplication.getContext(), "COOKIE", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * get token
     */
    public void getUploadToken(final String secretKey, final String suffix, final OnReceiveResultCode onReceiveResultCode) {

        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                // Both values are appended without encoding, so they must already be URL-safe. For
                // example, key k and suffix jpg give .../limit/upload/token?sid=k&suffix=jpg.
                String url = ApiConstants.API_URL_LOGIN + "/limit/upload/token?sid=" + secretKey + "&suffix=" + suffix;
                // The log line leaves the sid out of the URL it prints.
                Log.e(TAG, "getUploadToken:" + ApiConstants.API_URL_LOGIN + "/limit/upload/token?suffix=" + suffix);
                try {
                    content = HttpUtil.httpGetData(url, 2 * 1000, null, SharedPreferencesUtil.getStringData(
                            ViFiApplication.getContext(), "COOKIE", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }


    /**
     * 获取当前用户详细信息
     */
    public void findUserInfoAll(final String userId, final String secretKey, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {

            @Override
            public void resultCancel(Context context) {
            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String postJsonStr = "";
                String url = ApiConstants.API_URL_LOGIN + "/user/info/find?sid=" + secretKey;
                // For userId 42 the body is {"userId":"42"}. The id is always sent as a quoted
                // string.
                postJsonStr = "{\"userId\":\"" + userId + "\"}";
                String content = null;
                try {
                    content = HttpUtil.httpPostDataEdit(url, postJsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 修改用户信息
     */
    public void modifyUserInfo(final String modify_JsonBean, final String secretKey, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = ApiConstants.API_URL_LOGIN + "/user/info/modify?sid=" + secretKey;
                try {
                    // Uses httpPostData in edit mode with false and an empty string, the same
                    // arguments as changeUserPhone. httpRequest uses login mode instead.
                    content = HttpUtil.httpPostData(url, modify_JsonBean, false, "", "edit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 修改用户手机号
     */
    public void changeUserPhone(final String postStr, final String secretKey, final OnReceiveResultCode onReceiveResultCode) {
        final CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public void resultOperate(Context context, Object data) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String) data);
                }
            }

            @Override
            public Object doingOperate() {
                String content = null;
                String url = ApiConstants.API_URL_LOGIN + "/user/info/account?sid=" + secretKey;
                try {
                    // The body is passed through unchanged, so the caller is responsible for its
                    // JSON format.
                    content = HttpUtil.httpPostData(url, postStr, false, "", "edit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }


    /**********
     * Http请求登录、注册
     ***********/

    private void httpRequest(RequestType requestType, String phoneNum, String verCode,
                             final OnReceiveResultCode onReceiveResultCode) {
        // Fixes the base URL to ApiConstants.API_URL_LOGIN. The five-argument form accepts any
        // base that has the same paths.
        httpRequest(ApiConstants.API_URL_LOGIN, requestType, phoneNum, verCode, onReceiveResultCode);
    }

    /**
     * Runs the account-level requests. The body and path are chosen from requestType inside the
     * task, and the result goes to the callback.
     */
    private void httpRequest(final String requestUrl, final RequestType requestType, final String phoneNum,
                             final String verCode, final OnReceiveResultCode onReceiveResultCode) {
        CommonTask mTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {

            @Override
            public void resultOperate(Context mContext, Object data) {
                // data is null when the post failed; the listener then gets null.
                print("result:" + data);
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String)data);
                }
            }

            @Override
            public void resultCancel(Context mContext) {
            }

            @Override
            public Object doingOperate() {
                String json = "";
                String url = "";
                // Bodies are built here, inside the task, so their timestamps and tokens reflect
                // the moment the task runs rather than the moment it was queued.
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
                }
                // The URL and JSON body are traced only in debug mode.
                print("requestUrl:" + url + "\njson:" + json);
                // There is no try/catch around this post, so nothing here turns an error into a
                // null result; the value returned by HttpUtil.httpPostData is passed on as is.
                return HttpUtil.httpPostData(url, json, false, "", "login");
            }
        });
        CommonTask.executeAsyncTask(mTask);
    }

    /**
     * 注册Body
     *
     * @param phoneNum
     * @param vCode
     * @return
     */
    private String getUserRegisterBody(String phoneNum, String vCode) {
        // Fills the registration bean, signs its fields, then serialises it. The registration MAC
        // comes from ViFiApplication.GetMacAddress, while login uses CommonTools.getDeviceMac.
        Register_User_JsonBean register_User_JsonBean = new Register_User_JsonBean();
        register_User_JsonBean.setTimestamp(CommonTools.getSystemTime(TIME_PATTERN));
        register_User_JsonBean.setDeviceId("");
        register_User_JsonBean.setUserMac(ViFiApplication.getInstance().GetMacAddress());
        register_User_JsonBean.setAccount(phoneNum);
        register_User_JsonBean.setPasswd("");
        register_User_JsonBean.setComeFrom(COME_FROM);
        register_User_JsonBean.setAccountType(ACCOUNT_TYPE);
        register_User_JsonBean.setValidCode(vCode);
        register_User_JsonBean.setKey(KEY);
        // The map holds the nine unsigned fields as text for CommonTools.toToken. The token is set
        // after it is computed, so it is never part of its own input.
        Map<String, String> jo = new HashMap<>();
        jo.put("account", register_User_JsonBean.getAccount());
        // Numbers are turned into strings with + "", so accountType 10 enters the map as "10" and
        // comeFrom 110 as "110".
        jo.put("accountType", register_User_JsonBean.getAccountType() + "");
        jo.put("comeFrom", register_User_JsonBean.getComeFrom() + "");
        jo.put("deviceId", register_User_JsonBean.getDeviceId());
        jo.put("key", register_User_JsonBean.getKey());
        jo.put("passwd", register_User_JsonBean.getPasswd());
        jo.put("timestamp", register_User_JsonBean.getTimestamp());
        jo.put("userMac", register_User_JsonBean.getUserMac());
        jo.put("validCode", register_User_JsonBean.getValidCode());
        // The signing secret is read from the string resources at call time and passed only to
        // toToken.
        String secretKey = mContext.getResources().getString(R.string.register_secret);
        String token = CommonTools.toToken(jo, secretKey);
        // The token must be set before Parse.ObjectToString; otherwise the serialised body would
        // carry no token.
        register_User_JsonBean.setToken(token);
        return Parse.ObjectToString(register_User_JsonBean);
    }

    /**
     * 登录Body
     *
     * @param phoneNum
     * @return
     */
    private String getUserLoginBody(String phoneNum) {
        // The login body has no timestamp, key or token, unlike the registration and
        // verification-code bodies.
        UserLoginJsonBean loginJsonBean = new UserLoginJsonBean();
        loginJsonBean.setDeviceId("");
        loginJsonBean.setUserMac(CommonTools.getDeviceMac());
        loginJsonBean.setAccount(phoneNum);
        // The literals 10 and 110 match ACCOUNT_TYPE and COME_FROM but are written separately.
        loginJsonBean.setAccountType(10);
        loginJsonBean.setPasswd("");
        loginJsonBean.setComeFrom(110);
        return Parse.ObjectToString(loginJsonBean);
    }

    /**
     * 验证码Body
     *
     * @param phoneNum
     * @return
     */
    private String getVCodeBody(String phoneNum) {
        // Builds the verification-code request: timestamp, phone and key, plus a token computed
        // over those three with the same secret resource as registration.
        VCode_JsonBean vCode_JsonBean = new VCode_JsonBean();
        vCode_JsonBean.setTimestamp(CommonTools.getSystemTime(TIME_PATTERN));
        vCode_JsonBean.setPhone(phoneNum);
        vCode_JsonBean.setKey(KEY);
        // The map keys are exactly the names the token is computed over, so renaming any of them
        // changes the token.
        Map<String, String> jo = new HashMap<>();
        jo.put("key", vCode_JsonBean.getKey());
        jo.put("phone", vCode_JsonBean.getPhone());
        jo.put("timestamp ", vCode_JsonBean.getTimestamp());
        String secretKey = mContext.getResources().getString(R.string.register_secret);
        String token = CommonTools.toToken(jo, secretKey);
        vCode_JsonBean.setToken(token);
        // Serialised after the token is set, following the same order as getUserRegisterBody.
        return Parse.ObjectToString(vCode_JsonBean);
    }

    /**
     * Debug trace helper. It logs through Log.i only when ViFiApplication.DEBUG is true and does
     * nothing otherwise.
     */
    private void print(String data) {
        if (ViFiApplication.DEBUG) {
            Log.i(TAG, data);
        }
    }
}
