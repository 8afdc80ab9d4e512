/*
 * Sends HTTP GET requests for bus data and hands each raw response string back through a
 * UserManager.OnReceiveResultCode callback. All four public methods follow one pattern. Each wraps
 * the request in a CommonTask whose doingOperate calls HttpUtil.executeHttpGet and whose
 * resultOperate passes the result on, then starts it with CommonTask.executeAsyncTask. The methods
 * differ only in name, apart from getSearchBusData also logging the URL, and callers pass the full
 * URL. One shared instance, created on first use, supplies the application context to every task.
 */
package com.garritia.vifi.connection;

import android.content.Context;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;

/**
 * 类描述：公交数据访问管理类
 */

public class BusCLLSourceManager {
    /**
     * Read from the application when the instance is built, so it is captured once and used for
     * the life of the shared instance.
     */
    private Context mContext = ViFiApplication.getContext();
    private String TAG = BusCLLSourceManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BusCLLSourceManager instance;

    public static BusCLLSourceManager getInstance(){
        if(instance == null){
            instance = new BusCLLSourceManager();
        }
        return instance;
    }

    /**
     * GET请求指定地址
     * @param url_Str 访问地址
     * @param onReceiveResultCode 回调接口
     */
    public void getServiceData(final String url_Str,
                               final UserManager.OnReceiveResultCode onReceiveResultCode){
        // Returns right after starting the task; the response arrives later through the callback.
        CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public Object doingOperate() {
                // If executeHttpGet throws, the stack trace is printed and result stays empty, so
                // the callback receives an empty string rather than an error.
                String result = "";
                try {
                    result = HttpUtil.executeHttpGet(url_Str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void resultOperate(Context context, Object resultObject) {
                if (onReceiveResultCode != null) {
                    // The cast holds because doingOperate always returns a String; with a null
                    // callback the response is simply discarded.
                    onReceiveResultCode.onReceiveResponse((String)resultObject);
                }
            }

            @Override
            public void resultCancel(Context context) {

            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 根据关键字搜索车次情况
     * @param url_Body 请求数据
     * @param onReceiveResultCode 回调接口
     */
    public void getSearchBusData(final String url_Body,
                               final UserManager.OnReceiveResultCode onReceiveResultCode){
        CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public Object doingOperate() {
                String result = "";
                // Logs the full request URL at error level under the class-name tag; it is the
                // only method here that does so.
                Log.e(TAG,"get"+url_Body);
                try {
                    result = HttpUtil.executeHttpGet(url_Body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void resultOperate(Context context, Object resultObject) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String)resultObject);
                }
            }

            @Override
            public void resultCancel(Context context) {

            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * 获取公交线路信息
     * @param url_body 请求数据
     * @param onReceiveResultCode 回调接口
     */
    public void getCllBusLineInfoData(final String url_body,
                                final UserManager.OnReceiveResultCode onReceiveResultCode){
        // Same flow as getServiceData: a GET on the given URL, with the raw string or an empty
        // string on failure passed to the callback.
        CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public Object doingOperate() {
                String result = "";
                try {
                    result = HttpUtil.executeHttpGet(url_body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void resultOperate(Context context, Object resultObject) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String)resultObject);
                }
            }

            @Override
            public void resultCancel(Context context) {

            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * GET请求指定地址
     * @param url_Body 访问地址
     * @param onReceiveResultCode 回调
     */
    public void getMethod6Data(final String url_Body,
                               final UserManager.OnReceiveResultCode onReceiveResultCode){
        // Same flow again; the four request methods share no code, so a change to error handling
        // must be repeated in each one.
        CommonTask commonTask = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            @Override
            public Object doingOperate() {
                String result = "";
                try {
                    result = HttpUtil.executeHttpGet(url_Body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void resultOperate(Context context, Object resultObject) {
                if (onReceiveResultCode != null) {
                    onReceiveResultCode.onReceiveResponse((String)resultObject);
                }
            }

            @Override
            public void resultCancel(Context context) {

            }
        });
        CommonTask.executeAsyncTask(commonTask);
    }
}
