/*
 * Sends login requests to the portal: requesting an auth code for a phone number, validating that
 * code, authorizing an account with a session id, checking status or registration, and reading
 * device info. All requests except requestDeviceInfo go through commonTask, which posts the
 * parameter map with HttpUtil.httpPostNoBody inside a CommonTask and hands the String result to an
 * optional OnReceiveNJResultCode. Each overload without a listener passes null, so its result is
 * discarded. requestDeviceInfo instead issues a GET and turns exceptions into a null result.
 */
package com.garritia.vifi.managers;

import android.content.Context;
import android.util.Log;

import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.tools.CommonTask;

import java.util.HashMap;
import java.util.Map;

public class NJIHelper {
    /**
     * Receives the raw portal response string, or null when requestDeviceInfo fails.
     */
    public interface OnReceiveNJResultCode{
        void receiveResultCode(String result);
    }

    private static final String TAG = "NJIHelper";
    private static final String urlPortal = "http://portal.example";
    final String requestVerificaionCodeUrl = urlPortal + "/login/get-auth-code";
    final String connectWifiUrl = urlPortal + "/login/validate";
    final String checkStatus = "http://portal.example/login/check-status";
    final String checkRegister = "http://portal.example/login/check-register";
    final String ACCESS_AUTH = "http://portal.example/login/acc-auth";
    final String DEVICE_INFO = "http://portal.example/transfer/device-info";

    /**
     * Lazily created by getInstance; the private constructor keeps callers on that one object.
     */
    private static NJIHelper instance;

    public static NJIHelper getInstance() {
        if (instance == null){
            instance = new NJIHelper();
        }
        return instance;
    }

    private NJIHelper() {

    }

    public void requestVerificationCode(Context context, String phoneNum){
        requestVerificationCode(context, phoneNum, null);
    }

    /**
     * The body map holds only the phone key; the result string goes to the listener if one is
     * given.
     */
    public void requestVerificationCode(Context context, String phoneNum, OnReceiveNJResultCode onReceiveResultCode){
        Map<String, String> jsonMap = new HashMap();
        jsonMap.put("phone", phoneNum);
        commonTask(context, jsonMap, requestVerificaionCodeUrl, onReceiveResultCode);
    }

    public void requestConnectWifi(Context context, String phoneNum, String verificationCode){
         requestConnectWifi(context, phoneNum, verificationCode, null);
    }

    /**
     * Sends the phone number together with verificationCode under the key authcode to the validate
     * endpoint.
     */
    public void requestConnectWifi(Context context, String phoneNum, String verificationCode, OnReceiveNJResultCode onReceiveResultCode){
        Map<String, String> jsonMap = new HashMap();
        jsonMap.put("phone", phoneNum);
        jsonMap.put("authcode", verificationCode);
        commonTask(context, jsonMap, connectWifiUrl, onReceiveResultCode);
    }

    public void requestAccessWifi(Context context, String MD5Account, String sid, OnReceiveNJResultCode onReceiveResultCode){
        Map<String, String> jsonMap = new HashMap();
        // The account is lowercased before sending, so a digest like AB12 is sent as ab12; a null
        // MD5Account throws NullPointerException here, on the caller's thread, before any task
        // starts.
        jsonMap.put("account", MD5Account.toLowerCase());
        jsonMap.put("sid", sid);
        commonTask(context, jsonMap, ACCESS_AUTH, onReceiveResultCode);
    }

    /**
     * Unlike the other requests, this one uses HTTP GET with no parameters and does not go through
     * commonTask.
     */
    public void requestDeviceInfo(Context context, final OnReceiveNJResultCode onReceiveNJResultCode){
        CommonTask commonTask = new CommonTask(context, new CommonTask.CommonTaskListener() {
            @Override
            public void resultOperate(Context mContext, Object object) {
                if (onReceiveNJResultCode != null){
                    onReceiveNJResultCode.receiveResultCode((String) object);
                }
            }

            @Override
            public void resultCancel(Context mContext) {

            }

            @Override
            public Object doingOperate() {
                String response = null;
                try{
                   // Exceptions are printed and swallowed, so the listener then receives null.
                   response = HttpUtil.executeHttpGet(DEVICE_INFO);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return response;
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    public void checkStatus(Context context){
        checkStatus(context, null);
    }

    public void checkStatus(Context context, OnReceiveNJResultCode onReceiveResultCode){
        // Passes null as the parameter map; checkRegister does the same.
        commonTask(context, null, checkStatus, onReceiveResultCode);
    }

    public void checkRegister(Context context){
        checkRegister(context, null);
    }

    public void checkRegister(Context context, OnReceiveNJResultCode onReceiveResultCode){
        commonTask(context, null, checkRegister, onReceiveResultCode);
    }

    /**
     * Shared POST path: the anonymous listener captures the map and url, and whatever
     * httpPostNoBody returns is cast to String for the callback. Exceptions from the POST are not
     * caught here.
     */
    private void commonTask(Context context, final Map<String, String> jsonMap, final String url, final OnReceiveNJResultCode onReceiveResultCode){
        CommonTask commonTask = new CommonTask(context, new CommonTask.CommonTaskListener() {
            @Override
            public void resultOperate(Context mContext, Object object) {
                if (onReceiveResultCode != null){
                    onReceiveResultCode.receiveResultCode((String) object);
                }
            }

            @Override
            public void resultCancel(Context mContext) {

            }

            @Override
            public Object doingOperate() {
                return HttpUtil.httpPostNoBody(url, jsonMap);
            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * Info-level log under TAG.
     */
    private void print(String string){
        Log.i(TAG, string);
    }
}
