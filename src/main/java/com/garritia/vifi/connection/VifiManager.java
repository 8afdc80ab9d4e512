/*
 * Drives a Wi-Fi connection flow on top of NJIHelper: status checks, the registration check, SMS
 * verification codes, phone-plus-code registration and access authorization, plus bus-line and
 * device-info lookups. Most NJIHelper callbacks read the string "code" field of a JSON reply, map
 * it to a StatusCode and hand it to onStatusChanged. That method shows a toast, forwards a code to
 * the single listener set by setOnStatusChangedListener, and may start handleSucceed (user login
 * and a remaining-flow toast) or handleConnFailed (timed retries through startAutoLogin). The
 * retry counter and the time of the latest startAutoLogin are instance state shared by these
 * paths, so the 10-second retry window only counts from a startAutoLogin call. The
 * access-authorization call, the listener-taking status check and the bus-line and device-info
 * calls report to per-call listeners instead.
 */
package com.garritia.vifi.connection;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.networking.beans.BusLineRequestBean;
import com.garritia.vifi.networking.beans.BusLineResultBean;
import com.garritia.vifi.networking.beans.DeviceInfoBean;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VifiManager 
{
    private static final String TAG = VifiManager.class.getSimpleName();
    /**
     * Read once when the class is first loaded, so ViFiApplication.getContext() must already
     * return a context by then; requestBusRouter posts to this address.
     */
    private static String BUS_LINE_URL = ViFiApplication.getContext().getString(R.string.url_bus_line);
    
    /**
     * Set only by startAutoLogin and read by handleConnFailed. It stays 0 until the first
     * startAutoLogin, so a network failure reported before then measures an interval equal to the
     * whole epoch-millisecond clock and is never retried.
     */
    private long startRequestTime = 0;//报文的发送时间
    /**
     * Retry window in milliseconds: 10 * 1000 = 10000, so a network failure that arrives more than
     * 10 s after the latest startAutoLogin is reported as final instead of being retried.
     */
    private static final int RETRYTIMEOUT = 10 * 1000;
    
    private static final int RETRYTOTAL = 3;//retry总次数
    /**
     * Counts the retries already fired by handleConnFailed. It is incremented on a Timer thread
     * and reset to 0 on any success or once it reaches RETRYTOTAL.
     */
    private int retryTimes = 0;
    
    /**
     * Single receiver for codes sent by sendCode; it may be null, in which case codes are dropped
     * while toasts still show.
     */
    private OnStatusChangedListener mOnStatusChangedListener;
    
    private Context mContext ;
    
    public VifiManager()
    {
        // Uses the application-wide context for NJIHelper requests and resource string lookups.
        mContext = ViFiApplication.getContext();
    }
    /**
     * 一键上网（检查注册状态）
     * <p>
     * <li>0：已注册，已连接；
     * <li>1：未注册；
     * <li>2：流量超了；
     * <li>3：网络信号不好；
     */
    public void handleCheckRegister()
    {
        // The result arrives only through the callback. Reply codes 0 to 3 become CONN_SUCCEED,
        // CONN_FAILED_NOT_REGISTER, CONN_FAILED_OVER_FLOW and CONN_FAILED_BAD_NET; any other code
        // becomes UNKNOW_ERROR. Only CONN_SUCCEED goes on to record the connection and log the
        // user in.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("开始一键上网（检查注册状态）...");
        njiHelper.checkRegister(mContext, new NJIHelper.OnReceiveNJResultCode()
        {
            
            @Override
            public void receiveResultCode(String resultMessage)
            {
                // A null reply means the device could not be reached, so NO_SIGNAL is reported and
                // no JSON parsing is attempted.
                if (resultMessage == null)
                {
                    print("一键上网：无法连接至vifi，请检查网络设置。");
                    onStatusChanged(StatusCode.NO_SIGNAL);
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(resultMessage);
                        // The code is compared as a string, so the reply must carry it as a JSON
                        // string such as "0".
                        String checkStatusCode = (String)jsonObject.get("code");
                        
                        if("0".equals(checkStatusCode))
                        {
                            print("一键上网：已注册，已连接。");
                            onStatusChanged(StatusCode.CONN_SUCCEED);
                        }
                        else if("1".equals(checkStatusCode))
                        {
                            print("一键上网：未注册，请注册。");
                            onStatusChanged(StatusCode.CONN_FAILED_NOT_REGISTER);
                            
                            print("获取手机号...");
                            String phoneNum = CommonTools.getPhoneNum(mContext);
                            if(phoneNum == null || !checkPhoneNumFormat(phoneNum))
                            {
                                print("获取手机号码失败,输入手机号。");
                            }
                        }
                        else if("2".equals(checkStatusCode))
                        {
                            print("一键上网：流量超了。");
                            onStatusChanged(StatusCode.CONN_FAILED_OVER_FLOW);
                        }
                        else if("3".equals(checkStatusCode))
                        {
                            print("一键上网：网络信号不好。");
                            onStatusChanged(StatusCode.CONN_FAILED_BAD_NET);
                        }
                        else
                        {
                            print("未知的异常返回码：" + checkStatusCode);
                            onStatusChanged(StatusCode.UNKNOW_ERROR);
                        }
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON or a missing code field ends as UNKNOW_ERROR, which shows
                        // the bad-network toast.
                        onStatusChanged(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });//callback
    }
    
    /**
     * 检查链接状态（是否在线）
     */
    public void checkStatus()
    {
        // Unlike startAutoLogin, a not-connected reply here only reports CHECK_STATUS_FAILED and
        // does not go on to the registration check. A connected reply reaches the listener as
        // CONN_SUCCEED and starts user login.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("开始检查链接状态");
        njiHelper.checkStatus(mContext, new NJIHelper.OnReceiveNJResultCode()
        {
            
            @Override
            public void receiveResultCode(String resultMessage)
            {
                if (resultMessage == null)
                {
                    print("链接状态：无法连接至vifi，请检查网络设置。");
                    onStatusChanged(StatusCode.NO_SIGNAL);
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(resultMessage);
                        String checkStatusCode = (String)jsonObject.get("code");
                        
                        if("0".equals(checkStatusCode))
                        {
                            print("链接状态：已连接。");
                            onStatusChanged(StatusCode.CHECK_STATUS_SUCCEED);
                        }
                        else
                        {
                            print("链接状态：未连接。");
                            onStatusChanged(StatusCode.CHECK_STATUS_FAILED);
                        }
                    }
                    catch (JSONException | ClassCastException e)
                    {
                        onStatusChanged(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        
    }
    
    /**
     * 检查链接状态（是否在线），结果回调给监听器
     */
    public void checkStatus(final OnCheckStatusListener onCheckStatusListener)
    {
        // Connected and not-connected replies go to the given listener. A null reply or unparsable
        // JSON still goes through onStatusChanged (NO_SIGNAL or UNKNOW_ERROR), so the per-call
        // listener is not called in those cases.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("开始检查链接状态");
        njiHelper.checkStatus(mContext, new NJIHelper.OnReceiveNJResultCode()
        {
            
            @Override
            public void receiveResultCode(String resultMessage)
            {
                if (resultMessage == null)
                {
                    print("链接状态：无法连接至vifi，请检查网络设置。");
                    onStatusChanged(StatusCode.NO_SIGNAL);
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(resultMessage);
                        String checkStatusCode = (String)jsonObject.get("code");
                        
                        if("0".equals(checkStatusCode))
                        {
                            print("链接状态：已连接。");
                            handleCheckStatusSucceed(onCheckStatusListener);
                        }
                        else
                        {
                            print("链接状态：未连接。");
                            print("code:" + resultMessage);
                            handleCheckStatusFailed(onCheckStatusListener);
                        }
                    }
                    catch (JSONException | ClassCastException e)
                    {
                        onStatusChanged(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        
    }
    
    private void handleCheckStatusSucceed(OnCheckStatusListener onCheckStatusListener)
    {
        // Resets the retry count and starts user login, as the CHECK_STATUS_SUCCEED branch of
        // onStatusChanged does. It sends no StatusCode and does not bump the stored connection
        // counter.
        retryTimes = 0;
        onCheckStatusListener.onStatusChanged(CheckStatusCode.CHECK_STATUS_SUCCEED);
        handleSucceed();
    }

    private void handleCheckStatusFailed(OnCheckStatusListener onCheckStatusListener)
    {
        // Only notifies the listener. The listener must be non-null, because it is dereferenced
        // here and in handleCheckStatusSucceed.
        onCheckStatusListener.onStatusChanged(CheckStatusCode.CHECK_STATUS_FAILED);
        
    }

    /**
     * 请求短信验证码
     * @param phoneNumber
     */
    public void handleRqstCode(String phoneNumber)
    {
        // An invalid number returns with no request, no log and no status callback, so a caller
        // that needs feedback must check checkPhoneNumFormat itself.
        if(checkPhoneNumFormat(phoneNumber))
        {
            NJIHelper njiHelper = NJIHelper.getInstance();
            print("正在请求验证码...");
            njiHelper.requestVerificationCode(mContext, phoneNumber,new NJIHelper.OnReceiveNJResultCode()
            {
                @Override
                public void receiveResultCode(String resultMessage)
                {
                    if (resultMessage == null)
                    {
                        print("请求验证码：无法连接至vifi，请检查网络设置。");
                        onStatusChanged(StatusCode.NO_SIGNAL);
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(resultMessage);
                            String checkStatusCode = (String)jsonObject.get("code");
                            
                            if("0".equals(checkStatusCode))
                            {
                                print("请求验证码：已发送。");
                                onStatusChanged(StatusCode.VER_CODE_SECCEED);
                            }
                            else if("1".equals(checkStatusCode))
                            {
                                print("请求验证码：平台返回正常，但是短信发送失败。");
                                onStatusChanged(StatusCode.VER_CODE_FAILED_SMS_NO_ACCESS);
                            }
                            else if("2".equals(checkStatusCode))
                            {
                                // Code 2 becomes VER_CODE_FAILED_BAD_NET. onStatusChanged routes
                                // that code to handleConnFailed, which may schedule a retry
                                // through startAutoLogin.
                                print("连不上平台，网络不好。");
                                onStatusChanged(StatusCode.VER_CODE_FAILED_BAD_NET);
                            }
                            else if("3".equals(checkStatusCode))
                            {
                                print("请求验证码：已经注册过了");
                                onStatusChanged(StatusCode.VER_CODE_FAILED_ALREADY_REGISTER);

                            }
                            else
                            {
                                print("未知的异常返回码：" + checkStatusCode);
                                onStatusChanged(StatusCode.UNKNOW_ERROR);
                            }
                        }
                        catch (JSONException e)
                        {
                            onStatusChanged(StatusCode.UNKNOW_ERROR);
                            print(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    
    

    /**
     * 请求认证放行
     */
    public void requestAccessAuth(String MD5Account, String sid, final OnAccessAuthListener onAccessAuthListener)
    {
        // Reports through the given listener rather than onStatusChanged, so no toast, retry or
        // user login follows. The listener is called once per reply and must be non-null.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("请求认证放行中。。。");
        njiHelper.requestAccessWifi(mContext, MD5Account, sid, new NJIHelper.OnReceiveNJResultCode()
        {
            
            @Override
            public void receiveResultCode(String resultMessage)
            {
                // Defaults to ACCESS_FAIL_UNKNOWN, so a null reply and every exception branch
                // reach the single handleAccessAuthCode call at the end with that value.
                RequestAuthAccessCode result = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                if (resultMessage == null)
                {
                    print("请求认证放行：无法连接至vifi，请检查网络设置。");
                    result = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                }
                else
                {
                    try
                    {
                        print(resultMessage);
                        JSONObject jsonObject = new JSONObject(resultMessage);
                        String checkStatusCode = (String)jsonObject.get("code");
                        
                        if("0".equals(checkStatusCode))
                        {
                            print("请求认证放行：认证成功，已放行。");
                            result = RequestAuthAccessCode.ACCESS_SUCCEED;
                        }
                        else if("1".equals(checkStatusCode))
                        {
                            print("请求认证放行：认证成功但是设备放行失败。");
                            result = RequestAuthAccessCode.ACCESS_FAILED_ACCESS;
                        }
                        else if("2".equals(checkStatusCode))
                        {
                            print("请求认证放行：认证返回流量用完。");
                            result = RequestAuthAccessCode.ACCESS_FAILED_OVER_FLOW;
                        }
                        else if("3".equals(checkStatusCode))
                        {
                            print("请求认证放行：因网络不佳认证失败");
                            result = RequestAuthAccessCode.ACCESS_FAILED_BAD_NET;
                        }
                        else
                        {
                            print("请求认证放行：认证返回异常错误（timestamp超时，请求参数错误，token验证失败等）");
                            result = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        }
                    }
                    catch (JSONException e)
                    {
                        print("请求认证放行：未知错误");
                        print(e.toString());
                        result = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        e.printStackTrace();
                    }catch(ClassCastException e)
                    {
                        print("请求认证放行：未知错误");
                        print(e.toString());
                        result = RequestAuthAccessCode.ACCESS_FAIL_UNKNOWN;
                        e.printStackTrace();
                    }
                }
                handleAccessAuthCode(result, onAccessAuthListener);
            }
        });
    }
    
    private void handleAccessAuthCode(RequestAuthAccessCode requestAuthAccessCode,
            OnAccessAuthListener onAccessAuthListener)
    {
        onAccessAuthListener.onStatusChanged(requestAuthAccessCode);
    }
    
    /**
     * Outcome delivered to OnAccessAuthListener. requestAccessAuth maps reply codes 0 to 3 to the
     * first four constants in order, and anything else, including no reply, to
     * ACCESS_FAIL_UNKNOWN.
     */
    public enum RequestAuthAccessCode
    {
        ACCESS_SUCCEED,//成功
        ACCESS_FAILED_ACCESS,//认证成功但是设备放行失败
        ACCESS_FAILED_OVER_FLOW,//认证返回流量用完
        ACCESS_FAILED_BAD_NET,//因网络不佳认证失败
        ACCESS_FAIL_UNKNOWN,//认证返回异常错误（timestamp超时，请求参数错误，token验证失败等
    }
    
    /**
     * Outcome delivered by checkStatus(OnCheckStatusListener): code "0" gives CHECK_STATUS_SUCCEED
     * and any other string code gives CHECK_STATUS_FAILED.
     */
    public enum CheckStatusCode
    {
        CHECK_STATUS_SUCCEED,
        CHECK_STATUS_FAILED
    }

    /**
     * 用手机号和验证码注册
     * @param phoneNumber
     * @param verCode
     */
    public void handleConnectWifi(String phoneNumber, String verCode)
    {
        
        // A malformed number gives the same silent no-op as in handleRqstCode, and verCode is
        // passed on unchecked. Reply codes 0 to 4 map to REGISTER_SUCCEED through
        // REGISTER_FAILED_BAD_SERVICE in their declared order, and only REGISTER_FAILED_BAD_NET
        // leads to a retry.
        if(checkPhoneNumFormat(phoneNumber))
        {
            NJIHelper njiHelper = NJIHelper.getInstance();
            print("正在注册...");
            njiHelper.requestConnectWifi(mContext, phoneNumber, verCode, new NJIHelper.OnReceiveNJResultCode()
            {
                
                @Override
                public void receiveResultCode(String resultMessage)
                {
                    if (resultMessage == null)
                    {
                        print("请求注册：无法连接至vifi，请检查网络设置。");
                        onStatusChanged(StatusCode.NO_SIGNAL);
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(resultMessage);
                            String checkStatusCode = (String)jsonObject.get("code");
                            
                            if("0".equals(checkStatusCode))
                            {
                                print("请求注册：注册成功，已连接");
                                // In onStatusChanged, REGISTER_SUCCEED continues into the
                                // CONN_SUCCEED handling, so the listener receives both codes.
                                onStatusChanged(StatusCode.REGISTER_SUCCEED);
                            }
                            else if("1".equals(checkStatusCode))
                            {
                                print("请求登陆：验证码不正确");
                                onStatusChanged(StatusCode.REGISTER_FAILED_INVALID_VER_CODE);
                            }
                            else if("2".equals(checkStatusCode))
                            {
                                print("请求登陆：流量超了。");
                                onStatusChanged(StatusCode.REGISTER_FAILED_OVER_FLOW);
                            }
                            else if("3".equals(checkStatusCode))
                            {
                                print("请求登陆：网络异常。");
                                onStatusChanged(StatusCode.REGISTER_FAILED_BAD_NET);
                            }
                            else if("4".equals(checkStatusCode))
                            {
                                print("请求登陆：服务器异常。");
                                onStatusChanged(StatusCode.REGISTER_FAILED_BAD_SERVICE);
                            }
                            else
                            {
                                print("未知的异常返回码：" + checkStatusCode);
                                onStatusChanged(StatusCode.UNKNOW_ERROR);
                            }
                        }
                        catch (JSONException e)
                        {
                            onStatusChanged(StatusCode.UNKNOW_ERROR);
                            print(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            });
            
        }
    }
    
    /**
     * 手机号须为11位数字
     * @return
     */
    public boolean checkPhoneNumFormat(String phoneNumber)
    {
        // Requires exactly 11 bytes in the platform default charset and leaves the digit check to
        // CommonTools.isNumeric. An 11-digit string such as "13800138000" passes the length test;
        // a 10-digit string, null or an empty string returns false.
        if(
                phoneNumber == null 
                || "".equals(phoneNumber) 
                || phoneNumber.getBytes().length != 11
                || !CommonTools.isNumeric(phoneNumber))
        {
            return false;
        }
        return true;
    }

    public void startAutoLogin()
    {
        // Restarts the retry window on every call, including retries fired from handleConnFailed,
        // so the 10 s limit is measured from the latest attempt rather than the first.
        startRequestTime = System.currentTimeMillis();
        
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("检查链接状态");
        // A connected reply reports CHECK_STATUS_SUCCEED, which is forwarded as CONN_SUCCEED. Any
        // other code reports CHECK_STATUS_FAILED and then chains into handleCheckRegister, whose
        // reply decides the next status.
        njiHelper.checkStatus(mContext, new NJIHelper.OnReceiveNJResultCode()
        {
            
            @Override
            public void receiveResultCode(String resultMessage)
            {
                if (resultMessage == null)
                {
                    print("链接状态：无法连接至vifi，请检查网络设置。");
                    onStatusChanged(StatusCode.NO_SIGNAL);
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(resultMessage);
                        String checkStatusCode = (String)jsonObject.get("code");
                        
                        if("0".equals(checkStatusCode))
                        {
                            print("链接状态：已连接。");
                            onStatusChanged(StatusCode.CHECK_STATUS_SUCCEED);
                        }
                        else
                        {
                            print("链接状态：未连接。");
                            onStatusChanged(StatusCode.CHECK_STATUS_FAILED);
                            // Runs after CHECK_STATUS_FAILED has already been sent, so the
                            // listener sees that code before the registration result.
                            handleCheckRegister();
                        }
                    }
                    catch (JSONException | ClassCastException e)
                    {
                        onStatusChanged(StatusCode.UNKNOW_ERROR);
                        print(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        
    }
    
   
    
    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener)
    {
        mOnStatusChangedListener = onStatusChangedListener;
    }
    
    private void print(String str)
    {
        Log.i(TAG, str);
    }
    
    private void onStatusChanged(StatusCode code)
    {
        // Each internal code becomes at most one toast, one or two sendCode calls and an optional
        // follow-up: a connection record, user login or a retry. Every StatusCode constant has its
        // own case, so the default branch is only reached by a constant added without a case,
        // which would then send nothing.
        switch(code)
        {
            case CHECK_STATUS_SUCCEED:
                // A status-check success resets retries and starts user login. Unlike
                // CONN_SUCCEED, it does not bump the stored connection counter.
                retryTimes = 0;
                sendCode(StatusCode.CONN_SUCCEED);
                handleSucceed();
                break;
            case CHECK_STATUS_FAILED:
                sendCode(code);
                break;
            case REGISTER_SUCCEED:
                // There is no break, so execution continues into CONN_SUCCEED. A registration
                // therefore sends REGISTER_SUCCEED and then CONN_SUCCEED, records the connection
                // and logs the user in.
                sendCode(StatusCode.REGISTER_SUCCEED);
            case CONN_SUCCEED:
                //保存链接成功纪录
                handleRecordConnction();
                retryTimes = 0;
                sendCode(StatusCode.CONN_SUCCEED);
                handleSucceed();
                break;
            case REGISTER_FAILED_INVALID_VER_CODE:
                sendCode( StatusCode.REGISTER_FAILED_INVALID_VER_CODE);
                showToast(3, R.string.wifi_conn_ver_error);
                break;
            case REGISTER_FAILED_OVER_FLOW:
                showToast(2, R.string.wifi_conn_over_flow);
                sendCode( StatusCode.REGISTER_FAILED_OVER_FLOW);
                break;
            case REGISTER_FAILED_BAD_NET:
                sendCode(StatusCode.REGISTER_FAILED_BAD_NET);
                // Network failures during registration or a code request are the only cases routed
                // to handleConnFailed, and so the only ones that can retry.
                handleConnFailed();
                break;
            case REGISTER_FAILED_BAD_SERVICE:
                sendCode(StatusCode.REGISTER_FAILED_BAD_SERVICE);
                break;
            case VER_CODE_SECCEED:
                showToast(1, R.string.wifi_conn_msm_succeed);
                sendCode(StatusCode.VER_CODE_SECCEED);
                break;
            case VER_CODE_FAILED_SMS_NO_ACCESS:
                sendCode(StatusCode.VER_CODE_FAILED_SMS_NO_ACCESS);
                showToast(2, R.string.wifi_conn_msm_failed);
                break;
            case VER_CODE_FAILED_BAD_NET:
                sendCode(StatusCode.VER_CODE_FAILED_BAD_NET);
                handleConnFailed();
                break;
            case VER_CODE_FAILED_ALREADY_REGISTER:
                sendCode(StatusCode.VER_CODE_FAILED_ALREADY_REGISTER);
                showToast(3, R.string.wifi_conn_ver_already_register);
                break;
            case CONN_FAILED_NOT_REGISTER:
                sendCode(StatusCode.CONN_FAILED_NOT_REGISTER);
                break;
            case CONN_FAILED_OVER_FLOW:
                showToast(2, R.string.wifi_conn_over_flow);
                sendCode(StatusCode.CONN_FAILED_OVER_FLOW);
                break;
            case CONN_FAILED_BAD_NET:
            // Both codes share the bad-network toast, and the received code is forwarded
            // unchanged.
            case UNKNOW_ERROR:
                showToast(2, R.string.wifi_conn_bad_net);
                sendCode(code);
                break;
            case NO_SIGNAL:
                // No toast for a missing signal; only the code is forwarded.
                sendCode(StatusCode.NO_SIGNAL);
                break;
            default:
                break;
        }
    }
    
    private void handleRecordConnction()
    {
        // Persisted counter of successful connections, read as 0 when absent, so the first
        // recorded success stores 1.
        int connectionTimes = SharedPreferencesUtil.getIntData("connection_times_record", 0);
        SharedPreferencesUtil.saveIntData("connection_times_record", ++connectionTimes);
    }
    
    private void handleSucceed()
    {
        // A fresh UserManager is created for each success. The login reply is parsed into a
        // UserInfoBean to read the remaining flow.
        UserManager loginHelper = new UserManager();
        loginHelper.requestUserLogin(new UserManager.OnReceiveResultCode()
        {
            
            @Override
            public void onReceiveResponse(String string)
            {
                if(ViFiApplication.DEBUG)
                {
                    Log.i(TAG, "userLogin response:" + string);
                }
                UserInfoBean userInfoBean = Parse.getDataFromJson(string, UserInfoBean.class);
                float leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                // A negative left flow counts as unknown. If the fresh reply yields -1, the
                // previously saved bean is used instead. Only a bean whose flow is 0 or more is
                // saved back, so an unknown value never overwrites stored data.
                if(leftFlow < 0)
                {
                    userInfoBean = SharedPreferencesUtil.getSavedUserBean();
                }
                leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                if(leftFlow >= 0)
                {
                    SharedPreferencesUtil.saveUserBean(userInfoBean);
                }
                // A toast is always shown. When neither the fresh bean nor the saved bean gives a
                // flow, the value is negative and the generic success text appears.
                showSuccessToast(leftFlow);
            }
        });
    }
    /**
     * 展示连接成功及剩余流量
     * @param leftFlow
     */
    public void showSuccessToast(float leftFlow)
    {
        String text = getStringById(R.string.wifi_conn_succeed);
        String replaue = getStringById(R.string.replace_str);
        String over_flow = getStringById(R.string.wifi_conn_over_flow);
        // There are three outcomes. A flow of exactly 0 shows the over-flow message and returns. A
        // positive value is formatted as MB and substituted for the replace_str text in the
        // success string. A negative value shows the success text without a flow figure.
        if(leftFlow >= 0)
        {
            if(leftFlow == 0)//没流量了
            {
                showToast(3, over_flow);
                return;
            }
            else
            {
                String leftFlowStr = CommonTools.formatFloatFromByteToMb(leftFlow);
                String mTempStr = text.replace(replaue, leftFlowStr);
                text = mTempStr;
            }
        }
        else
        {//未取得剩余流量
            text = getStringById(R.string.wifi_conn_succeed_without_left_flow);
        }
        showToast(1, text);
    }
    
    void sendCode(StatusCode code)
    {
        // Package-private, so other classes in this package can push a code to the same listener.
        if (mOnStatusChangedListener != null)
        {
            mOnStatusChangedListener.onStatusChanged(code);
        }
    }
    
    
    private void handleConnFailed()
    {
        // Worked sequence within the window: with retryTimes at 0 it shows the retry toast and
        // schedules startAutoLogin after 0 ms. Later failures at 1 and 2 schedule it after 1000 ms
        // and 2000 ms. At 3, equal to RETRYTOTAL, the final failure is sent and the counter resets
        // to 0.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - startRequestTime;
        if(interval > RETRYTIMEOUT)//超时不会retry
        {
            print("链接超时不会retry");
            sendFialed();
            return;
        }
        if(retryTimes == 0)
        {//展示重连过程
            showToast(3, R.string.wifi_conn_retry);
        }
        if(retryTimes == RETRYTOTAL)
        {//连接失败
            sendFialed();
            retryTimes = 0;
        }
        else if (retryTimes < RETRYTOTAL)
        {//递增重连
            // Each retry creates its own Timer, whose task runs on that Timer's background thread,
            // so startAutoLogin and the retryTimes increment run off the caller's thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                
                @Override
                public void run()
                {
                    // The counter is incremented when the task fires, not when it is scheduled, so
                    // the delay used the value from before this retry.
                    retryTimes++;
                    Log.i("VifiManager", "第" + retryTimes + "次重新链接");
                    startAutoLogin();
                }
            }, retryTimes * 1000);
        }
    }
    
    private void sendFialed()
    {
        // Final network failure, whichever step failed: the bad-network toast plus
        // CONN_FAILED_BAD_NET to the listener.
        showToast(2, R.string.wifi_conn_bad_net);
        sendCode(StatusCode.CONN_FAILED_BAD_NET);
    }

    /**
     * Two overloads let either a prepared string or a resource id be shown; the status type is
     * passed to VIFIToast unchanged.
     */
    private void showToast(int statusType, String content)
    {
        VIFIToast.makeToast(statusType, content).show();
    }

    private void showToast(int statusType, int contentId)
    {
        VIFIToast.makeToast(statusType, contentId).show();
    }

    private String getStringById(int id)
    {
        return mContext.getResources().getString(id);
    }
  //---------------------------------------接口---------------------------------------
    public interface OnStatusChangedListener
    {
        /**
         * Receives the codes forwarded by sendCode, which are not always the code onStatusChanged
         * was given; CHECK_STATUS_SUCCEED, for example, arrives as CONN_SUCCEED.
         */
        public void onStatusChanged(StatusCode code);
    }
    
    public interface OnCheckStatusListener
    {
        public void onStatusChanged(CheckStatusCode code);
    }
    
    public interface OnAccessAuthListener
    {
        public void onStatusChanged(RequestAuthAccessCode code);
    }
    
    
    //---------------------------------------状态码---------------------------------------
    public enum StatusCode
    {
        /**
         * Holds both the codes mapped from replies and the codes sent to OnStatusChangedListener.
         * A new constant needs a matching case in onStatusChanged, or nothing is sent for it.
         */
        NO_SIGNAL,//无信号
        CHECK_STATUS_SUCCEED,//检查链接成功
        CHECK_STATUS_FAILED,//检查链接失败
        REGISTER_SUCCEED,//注册成功
        REGISTER_FAILED_INVALID_VER_CODE,//验证码不正确，请重新输入
        REGISTER_FAILED_OVER_FLOW,//请求登陆：流量超了
        REGISTER_FAILED_BAD_NET,//注册失败---网络异常
        REGISTER_FAILED_BAD_SERVICE,//注册失败---服务器异常 
        VER_CODE_SECCEED,//请求验证码成功
        VER_CODE_FAILED_SMS_NO_ACCESS,//请求验证码---平台返回正常，但是短信发送失败
        VER_CODE_FAILED_BAD_NET,//请求验证码失败---连不上平台,网络不好
        VER_CODE_FAILED_ALREADY_REGISTER,//已经注册过了
        CONN_SUCCEED,//链接成功，已经连接过
        CONN_FAILED_NOT_REGISTER,//链接失败---请注册
        CONN_FAILED_OVER_FLOW,//链接失败---流量超了
        CONN_FAILED_BAD_NET,//链接失败---网络不好
        UNKNOW_ERROR,//未知的异常返回码
    }
    
    //请求公交线路...
    /**
     * 根据设备id请求其公交线路
     */
    public void requestBusRouter(Context context,
            final String deviceId,
            final OnBusLineListener onBusLineListener)
    {
        // doingOperate builds and posts the request and returns the raw reply. resultOperate then
        // casts that reply to String and parses it into a BusLineResultBean for the listener,
        // which may be null.
        CommonTask commonTask = new CommonTask(context,new CommonTask.CommonTaskListener()
        {
            
            @Override
            public void resultOperate(Context context, Object objResult)
            {
                print("公交线路请求结果:" + objResult);
                // The cast relies on doingOperate having returned the String result of
                // HttpUtil.httpPostData.
                BusLineResultBean busLineResult = Parse.getDataFromJson((String)objResult, BusLineResultBean.class);
                if (onBusLineListener != null)
                {
                    onBusLineListener.onReceiveBusLine(busLineResult);
                }
            }
            
            // Cancellation is ignored, and the listener is not called.
            @Override
            public void resultCancel(Context context)
            {
                
            }
            
            @Override
            public Object doingOperate()
            {
                BusLineRequestBean requestBean = new BusLineRequestBean();
                requestBean.setDeviceId(deviceId);
                // Asks for page 1 with a page size of 1, so only the first bus line for the device
                // is requested.
                requestBean.setPageNum(1);
                requestBean.setPageSize(1);
                String body = Tools.ObjectToString(requestBean);
                Object result = HttpUtil.httpPostData(BUS_LINE_URL, body);
                
                return result;
            }
        });
        commonTask.execute();
    }
    
    public interface OnBusLineListener
    {
        public void onReceiveBusLine(BusLineResultBean busLineResultBean);
    }

    /**
     * 获取设备信息
     */
    public void requestDeviceInfo(Context context, final OnDeviceInfoListener onDeviceInfoListener)
    {
        // Uses the caller's context rather than mContext. A null reply is not special-cased here:
        // it goes straight to Parse.getDataFromJson, and the listener, if set, receives whatever
        // bean that call returns.
        NJIHelper njiHelper = NJIHelper.getInstance();
        print("获取设备信息...");
        njiHelper.requestDeviceInfo(context, new NJIHelper.OnReceiveNJResultCode()
        {
            @Override
            public void receiveResultCode(String resultMessage)
            {
                print("设备信息:" + resultMessage);
                DeviceInfoBean deviceInfoBean = Parse.getDataFromJson(resultMessage, DeviceInfoBean.class);
                if (onDeviceInfoListener != null)
                {
                    onDeviceInfoListener.onReceiveDeviceInfo(deviceInfoBean);
                }
            }
        });
    }
    
    public interface OnDeviceInfoListener
    {
        public void onReceiveDeviceInfo(DeviceInfoBean deviceInfoBean);
    }
}
