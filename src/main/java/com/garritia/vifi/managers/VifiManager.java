/*
 * Connects the phone through a ViFi device and reports each outcome as a StatusCode. checkStatus
 * asks NJIHelper whether access is already granted. If it is not, method logs the user in through
 * UserManager and passes the MD5 of the account, plus the sid, to requestAccessAuth. Results reach
 * a single OnStatusChangedListener through sendCode. A failed authorization goes to
 * handleConnFailed, which re-runs method on a Timer up to three times while 10 seconds have not
 * passed since checkStatus set startRequestTime; retryTimes and startRequestTime are the state
 * these callbacks share. Separate helpers fetch a device's bus line and device info, check an
 * 11-digit phone string and build the success toast.
 */
package com.garritia.vifi.managers;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networking.beans.BusLineRequestBean;
import com.garritia.vifi.networking.beans.BusLineResultBean;
import com.garritia.vifi.networking.beans.DeviceInfoBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.tools.VifiTrafficHelper;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retry state lives in instance fields, so a retry series stays with the instance whose
 * checkStatus started it.
 */
public class VifiManager {
    private static final String TAG = VifiManager.class.getSimpleName();

    /**
     * Passed through ViFiApplication.fixedIp before each POST in requestBusRouter.
     */
    private static String BUS_LINE_URL = "http://203.0.113.10/api/line";

    /**
     * Taken from the application when the instance is built, and used for the NJIHelper status and
     * authorization calls and for string resources.
     */
    private Context mContext = ViFiApplication.getContext();
    /**
     * Zero until checkStatus runs, and never moved by retries, so every retry in a series is timed
     * from the first check.
     */
    private long startRequestTime = 0;
    /**
     * Upper bound on scheduled re-runs of method after failed authorization; RETRYTIMEOUT below is
     * in milliseconds.
     */
    private static final int RETRYTOTAL = 3;
    private static final int RETRYTIMEOUT = 10 * 1000;
    /**
     * Count of retries already scheduled in the current series; written from NJIHelper callbacks
     * and from Timer threads, and reset to 0 on success or when a series gives up.
     */
    private int retryTimes = 0;

    /**
     * 自定义状态码
     */
    public enum StatusCode {

        /**
         * Values handed to the listener by sendCode.
         */
        NO_SIGNAL, // 尚未连上Vifi
        // 检查链接情况
        CHECK_STATUS_SUCCEED, // 检查连接狀態已连接
        CHECK_STATUS_FAILED, // 检查连接狀態未连接

        // 注册
        REGISTER_SUCCEED, // 注册成功
        REGISTER_FAILED_INVALID_VER_CODE, // 注册失败，验证码错误
        REGISTER_FAILED_OVER_FLOW, // 注册失败，流量耗尽
        REGISTER_FAILED_BAD_NET, // 注册失败，网络不良
        REGISTER_FAILED_BAD_SERVICE, //服务器出错，认证失败

        // 验证码相关的
        VER_CODE_SECCEED, // 获取验证码成功
        VER_CODE_FAILED_SMS_NO_ACCESS, // 发送验证码失败,短信通道无权限
        VER_CODE_FAILED_BAD_NET, // 发送验证码失败,网络不良
        VER_CODE_FAILED_ALREADY_REGISTER,  // 发送验证码失败,已经注册直接去链接

        // 连接
        CONN_SUCCEED, // 连接成功
        CONN_FAILED_NOT_REGISTER, // 连接成功，但是未注册
        CONN_FAILED_OVER_FLOW, // 连接成功，请求认证返回流量用完
        CONN_FAILED_BAD_NET, // 连接成功，请求认证返回网络不佳
        UNKNOW_ERROR  // 未知错误

    }

    ;


    /**
     * requestAccessAuth maps the device's "code" string onto these: "0" success, "1" access
     * failed, "2" flow used up, "3" bad network; any other value or a parse error gives
     * ACCESS_FAIL_UNKNOWN.
     */
    public enum RequestAuthAccessCode {
        ACCESS_SUCCEED,// 鉴权成功
        ACCESS_FAILED_ACCESS, // 设备放行失败

        ACCESS_FAILED_OVER_FLOW, // 鉴权成功,但是流量用完

        ACCESS_FAILED_BAD_NET, // 鉴权返回网络不佳

        ACCESS_FAIL_UNKNOWN // 可能连接vifi失败, 或者vifi os 逻辑错误
    }

    /**
     * Only one listener is kept, so setting another replaces it; while it is null, sendCode does
     * nothing.
     */
    private OnStatusChangedListener mOnStatusChangedListener;

    /**
     * interface display result
     */
    public interface OnStatusChangedListener {

        void onStatusChanged(StatusCode statusCode);

    }

    /**
     * Starts a connection attempt: a null reply means the device is unreachable, code "0" means
     * access is already granted, and any other code falls through to login plus authorization.
     */
    public void checkStatus() {
        final NJIHelper njiHelper = NJIHelper.getInstance();
        print("开始检查链接状态");
        // This timestamp opens the window in which handleConnFailed still allows retries.
        startRequestTime = System.currentTimeMillis();
        njiHelper.checkStatus(mContext, new NJIHelper.OnReceiveNJResultCode() {

            @Override
            public void receiveResultCode(String result) {
                if (result == null) {
                    print("链接状态：无法连接至vifi，请检查网络设置。");
                    // 说明尚未连接至VIFI
                    sendCode(StatusCode.NO_SIGNAL);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // As in requestAccessAuth, a non-string "code" throws ClassCastException,
                        // which is caught below and reported as UNKNOW_ERROR.
                        String code = (String) jsonObject.get("code");
                        if ("0".equals(code)) {
                            // 已连接,去获取我的信息
                            print("链接状态：已连接。");
                            // Clears a count left by an earlier series, so that a later failure
                            // starts fresh and shows the retry toast again.
                            retryTimes = 0;
                            ConnectionInfo.getInstance().setVifiAccess(true);
                            sendCode(StatusCode.CONN_SUCCEED);
                            handleSucceed();
                        } else {
                            print("链接状态：未连接。");
                            // Access is not granted yet, so the same login-and-authorize path that
                            // Timer retries use runs here.
                            method();
                            // 表示连接状态异常,需要重新发起连接
                        }
                    } catch (JSONException e) {
                        sendCode(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        sendCode(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs in, then authorizes the device. UserInfoBean.check splits the parsed reply three ways:
     * a positive result carries usable user data, zero leads to a look at the reply's error code,
     * and a negative result is reported as UNKNOW_ERROR. Each Timer retry from handleConnFailed
     * calls this method again.
     */
    private void method() {
        UserManager mUserManager = new UserManager();
        mUserManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                // When the user must register, a toast is shown and CONN_FAILED_NOT_REGISTER
                // reaches the listener.
                if (UserInfoBean.isNeedToRegister(response)) {
                    Toast.show("请登录用户信息");
                    sendCode(StatusCode.CONN_FAILED_NOT_REGISTER);
                } else {
                    UserInfoBean userInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
                    int result =  UserInfoBean.check(userInfoBean);
                    Log.e(TAG, result +"************************");
                    if (result > 0) {
                        Log.e(TAG, "得到用户数据，开始联网");
                        // Saved before authorization, so the profile is kept even if the device
                        // later refuses access.
                        SharedPreferencesUtil.saveUserBean( userInfoBean);
                        final String account =  UserInfoBean.getAccount(userInfoBean);
                        final String sid =  UserInfoBean.getSid(userInfoBean);
                        final float leftFlow =  UserInfoBean.getLeftFlow(userInfoBean);
                        // The device is sent the MD5 of the account, not the account itself.
                        final String MD5Account = MD5.getMd5Value(account);
                        requestAccessAuth(MD5Account, sid, new OnAccessAuthListener() {

                            @Override
                            public void onStatusChanged(
                                    RequestAuthAccessCode code) {
                                switch (code) {
                                    case ACCESS_SUCCEED:
                                        // 50*1024*1024 is 52,428,800 bytes; below it only the log
                                        // line differs and the success path is otherwise the same.
                                        if (leftFlow >= 50*1024*1024) {
                                            Log.e(TAG, "联网成功");
                                        } else {
                                            Log.e(TAG, "剩余流量警告");
                                        }
                                        // Order on success is: bump the stored connection count,
                                        // clear retries, notify the listener, refresh the profile,
                                        // then reset traffic counters.
                                        handleRecordConnction();
                                        retryTimes = 0;//erase history time
                                        sendCode(StatusCode.CONN_SUCCEED);
                                        handleSucceed();
                                        VifiTrafficHelper.resetTraffic();
                                        break;
                                    // A used-up quota goes through the same retry logic as other
                                    // failures, but without the extra toast that the default case
                                    // shows.
                                    case ACCESS_FAILED_OVER_FLOW:
                                        Log.e(TAG, "流量超了");
                                        handleConnFailed();
                                        break;
                                    default:
                                        handleConnFailed();
                                        Toast.show("网络异常，攻城狮正在努力");
                                }

                            }
                        });
                    } else if (result == 0) {
                        Log.e(TAG, "没有请求到user");
                        // Only this server code is treated as not registered; any other code is
                        // shown to the user and reported as UNKNOW_ERROR.
                        if ("err.user.not.exists".equals(userInfoBean.getCode())) {
                            Log.e(TAG, "用户未注册，去注册");
                            sendCode(StatusCode.CONN_FAILED_NOT_REGISTER);
                        } else {
                            ResponseBaseBean.showFailedCode(userInfoBean.getCode());
                            sendCode(StatusCode.UNKNOW_ERROR);
                        }
                    }else{
                        Log.e(TAG, "用户数据异常");
                        sendCode(StatusCode.UNKNOW_ERROR);
                    }
                }
            }
        });
    }

    /**
     * 验证接口访问权限
     */
    public void requestAccessAuth(String MD5Account, String sid, final OnAccessAuthListener onAccessAuthListener) {
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("请求认证放行中。。。");
        njiHelper.requestAccessWifi(mContext, MD5Account, sid, new NJIHelper.OnReceiveNJResultCode() {

            @Override
            public void receiveResultCode(String result) {
                RequestAuthAccessCode accessStatus = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                if (result == null) {
                    print("请求认证放行：无法连接至vifi，请检查网络设置。");
                    // 可能连接vifi失败, 或者vifi os 逻辑错误
                    accessStatus = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                } else {
                    try {
                        print(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // get throws JSONException when "code" is absent, and the cast throws
                        // ClassCastException when the value is not a string, for example a JSON
                        // number; both end as ACCESS_FAIL_UNKNOWN.
                        String code = (String) jsonObject.get("code");
                        if ("0".equals(code)) {
                            print("请求认证放行：认证成功，已放行。");
                            accessStatus = RequestAuthAccessCode.ACCESS_SUCCEED;
                        } else if ("1".equals(code)) {
                            print("请求认证放行：认证成功但是设备放行失败。");
                            accessStatus = RequestAuthAccessCode.ACCESS_FAILED_ACCESS;
                        } else if ("2".equals(code)) {
                            // 流量用完了, 请求认证执行结果,流量用完
                            print("请求认证放行：认证返回流量用完。");
                            accessStatus = RequestAuthAccessCode.ACCESS_FAILED_OVER_FLOW;
                        } else if ("3".equals(code)) {
                            // 鉴权返回网络不佳, 可以重试
                            print("请求认证放行：因网络不佳认证失败");
                            accessStatus = RequestAuthAccessCode.ACCESS_FAILED_BAD_NET;
                        } else {
                            // 未知错误,可能是鉴权返回timestamp超时，请求参数错误，token验证失败等
                            print("请求认证放行：认证返回异常错误（timestamp超时，请求参数错误，token验证失败等）");
                            accessStatus = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        }
                    } catch (JSONException e) {
                        print("请求认证放行：未知错误");
                        print(e.toString());
                        accessStatus = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        print("请求认证放行：未知错误");
                        print(e.toString());
                        accessStatus = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        e.printStackTrace();
                    }
                }
                onAccessAuthListener.onStatusChanged(accessStatus);
            }
        });
    }

    /**
     * interface display result
     */
    public interface OnAccessAuthListener {
        void onStatusChanged(RequestAuthAccessCode request);
    }


    /**
     * 是否可以接受验证码（判断是否为手机号码）
     */
    public boolean checkPhoneNumFormat(String inputStr) {
        // The length test counts bytes from getBytes() in the default charset, not characters.
        // "12345678901" passes with 11 bytes, while a multi-byte character counts as more than
        // one; CommonTools.isNumeric then decides the digit check.
        return inputStr != null
                && !"".equals(inputStr)
                && inputStr.getBytes().length == 11 && CommonTools.isNumeric(inputStr);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.mOnStatusChangedListener = listener;
    }

    private void print(String message) {
        Log.e(TAG, message);
    }

    private void handleRecordConnction() {
        // The default of 0 means the first successful authorization stores 1.
        int currentTimes = SharedPreferencesUtil.getIntData("connection_times_record", 0);
        ++currentTimes;
        SharedPreferencesUtil.saveIntData("connection_times_record", currentTimes);
    }


    /**
     * Called after CONN_SUCCEED has been sent, so the listener hears of success before this
     * profile refresh starts.
     */
    private void handleSucceed() {
        // 更新用户数据；请求失败时沿用上次保存的数据
        UserManager loginHelper = new UserManager();
        loginHelper.requestUserLogin(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                if (ViFiApplication.DEBUG) {
                    Log.e(TAG, "userLogin response:" + response);
                }
                UserInfoBean userInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
                float leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                // A negative left flow swaps in the saved profile. A profile is written back only
                // when its flow is zero or more, so a reply with negative flow never replaces the
                // stored one.
                if (leftFlow < 0) {
                    userInfoBean = SharedPreferencesUtil.getSavedUserBean();
                }
                if (UserInfoBean.getLeftFlow(userInfoBean) >= 0) {
                    SharedPreferencesUtil.saveUserBean(userInfoBean);
                }

            }
        });
    }

    private void sendCode(StatusCode code) {
        if (mOnStatusChangedListener != null) {
            mOnStatusChangedListener.onStatusChanged(code);
        }
    }

    /**
     * Either reports CONN_FAILED_BAD_NET at once or schedules another run of method, depending on
     * elapsed time since checkStatus and on retryTimes.
     */
    private void handleConnFailed() {
        long currentTime = System.currentTimeMillis();
        // startRequestTime is set when checkStatus starts, so failures within RETRYTIMEOUT of it
        // are retried and later ones are reported at once.
        if ((currentTime - startRequestTime) > RETRYTIMEOUT) {
            print("链接超时不会retry");
            sendFialed();
        } else {
            // The retry toast appears only when a series begins.
            if (retryTimes == 0) {
                showToast(3, R.string.wifi_conn_retry);
            }
            // Trace: failures at counts 0, 1 and 2 each schedule a retry that raises the count to
            // 1, 2 and 3. The fourth failure finds 3, reports bad network and resets the count for
            // the next series.
            if (retryTimes == RETRYTOTAL) {
                sendFialed();
                retryTimes = 0;
            } else if (retryTimes < RETRYTOTAL) {
                // Each run gets a fresh Timer. The delay is the count before the increment times
                // 1000 ms, so 0, 1000, then 2000 ms.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Incremented on the Timer thread before method runs, so the next failure
                        // sees the updated count.
                        retryTimes++;
                        Log.e("VifiManager", "第" + retryTimes + "次重新链接");
                        method();
                    }
                }, retryTimes * 1000);
            }

        }
    }

    /**
     * Used both when the time window has passed and when retries are exhausted, so the listener
     * cannot tell the two apart.
     */
    private void sendFialed() {
        showToast(2, R.string.wifi_conn_bad_net);
        sendCode(StatusCode.CONN_FAILED_BAD_NET);
    }

    /**
     * status is passed straight to VIFIToast; in this class 1 goes with success, 2 with bad
     * network, and 3 with retry and used-up flow.
     */
    private void showToast(int status, int stringId) {
        VIFIToast.makeToast(status, stringId).show();
    }

    private void showToast(int status, String content) {
        VIFIToast.makeToast(status, content).show();
    }

    private String getStringById(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 展示连接成功及剩余流量
     * @param leftFlow 剩余流量（byte），负数表示未取得
     */
    public void showSuccessToast(float leftFlow) {
        String text = getStringById(R.string.wifi_conn_succeed);
        String replaue = getStringById(R.string.replace_str);
        String over_flow = getStringById(R.string.wifi_conn_over_flow);
        if (leftFlow >= 0) {
            if (leftFlow == 0) {//没流量了
                showToast(3, over_flow);
                return;
            } else {
                String leftFlowStr = CommonTools.formatFloatFromByteToMb(leftFlow);
                text = text.replace(replaue, leftFlowStr);
            }
        } else {//未取得剩余流量
            text = getStringById(R.string.wifi_conn_succeed_without_left_flow);
        }
        showToast(1, text);
    }

    /**
     * 根据设备id请求其公交线路
     */
    public void requestBusRouter(Context context, final String deviceId,
                                 final OnBusLineListener onBusLineListener) {
        // doingOperate builds and posts the request; resultOperate casts the task result to String
        // before parsing, and a null listener only skips delivery.
        CommonTask commonTask = new CommonTask(context, new CommonTask.CommonTaskListener() {

            @Override
            public void resultOperate(Context context, Object objResult) {
                print("公交线路请求结果:" + objResult);
                BusLineResultBean busLineResult = Parse.getDataFromJson((String) objResult, BusLineResultBean.class);
                if (onBusLineListener != null) {
                    onBusLineListener.onReceiveBusLine(busLineResult);
                }
            }

            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public Object doingOperate() {
                BusLineRequestBean requestBean = new BusLineRequestBean();
                requestBean.setDeviceId(deviceId);
                // Page 1 with size 1 asks for a single bus-line record for the device.
                requestBean.setPageNum(1);
                requestBean.setPageSize(1);
                String body = Parse.ObjectToString(requestBean);
                return HttpUtil.httpPostData(ViFiApplication.fixedIp(BUS_LINE_URL), body);
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    public interface OnBusLineListener {
        void onReceiveBusLine(BusLineResultBean busLineResultBean);
    }

    /**
     * 获取设备信息
     */
    public void requestDeviceInfo(Context context, final OnDeviceInfoListener onDeviceInfoListener) {
        // Unlike checkStatus, the raw reply is parsed with no null check of its own, and the bean
        // is delivered only if a listener was given.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("获取设备信息...");
        njiHelper.requestDeviceInfo(context, new NJIHelper.OnReceiveNJResultCode() {
            @Override
            public void receiveResultCode(String resultMessage) {
                print("设备信息:" + resultMessage);
                DeviceInfoBean deviceInfoBean = Parse.getDataFromJson(resultMessage, DeviceInfoBean.class);
                if (onDeviceInfoListener != null) {
                    onDeviceInfoListener.onReceiveDeviceInfo(deviceInfoBean);
                }
            }
        });
    }

    public interface OnDeviceInfoListener {
        void onReceiveDeviceInfo(DeviceInfoBean deviceInfoBean);
    }
}
