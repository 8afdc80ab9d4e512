/*
 * Posts feedback and upload-related requests: fetching a token for a named file, sending feedback,
 * reporting a bus line error, and requesting a token for log uploads. Each method wraps one HTTP
 * POST in a CommonTask built on the shared mContext, runs it with CommonTask.executeAsyncTask, and
 * passes the response string to the caller's OnReceiveResultCode. The first three post to paths
 * under IP with httpPostData and a false flag; getUploadLogToken posts to a base URL read from
 * string resources with httpPostDataLog. In every method an exception is printed and the listener
 * gets null.
 */
package com.garritia.vifi.managers;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;

public class UploadDataManager {
    /**
     * Same app server base as AppSourceManager; each request appends its own path inside
     * doingOperate.
     */
    private static final String IP = "http://appserver.example/lark";
    private static UploadDataManager instance;
    /**
     * Taken from ViFiApplication in the constructor; used for every task and, in
     * getUploadLogToken, to read the log upload URL resource.
     */
    private Context mContext;

    private UploadDataManager() {
        mContext = ViFiApplication.getContext();
    }

    /**
     * Creates the instance on first call; later calls return the same one.
     */
    public static UploadDataManager getInstance() {
        if (instance == null) {
            instance = new UploadDataManager();
        }
        return instance;
    }

    /**
     * filename is the only input; the response is passed on to the listener unparsed.
     */
    public void faqGetToken(final String filename, final UserManager.OnReceiveResultCode onReceiveResultCode) {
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
                        String url = IP + "/qiniu/preupload.do";
                        // Body built by concatenation: filename a.jpg gives {"fileName":"a.jpg"}.
                        String str = "{\"fileName\":\"" + filename + "\"}";
                        String response = null;
                        try{
                            response = HttpUtil.httpPostData(url, str,false);
                        }catch (Exception e){
                            // On failure response stays null, so the caller's listener receives
                            // null rather than an error.
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * bodystr is sent exactly as given, so the caller must supply the complete request body.
     */
    public void faqFeedback(final String bodystr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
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
                        String url = IP + "/opinion/feedback.do";
                        // Logs the full feedback body before sending it.
                        Log.e("意见反馈信息：",bodystr);
                        String response = null;
                        try{
                            response = HttpUtil.httpPostData(url, bodystr,false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        CommonTask.executeAsyncTask(commonTask);
    }

    /**
     * Reports a bus line error; as in faqFeedback, the caller supplies the whole body.
     */
    public void faqBusLineError(final String bodyStr,
                                final UserManager.OnReceiveResultCode onReceiveResultCode) {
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
                        String url = IP + "/lineError.do";
                        String response = null;
                        try{
                            response = HttpUtil.httpPostData(url, bodyStr,false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        CommonTask.executeAsyncTask(commonTask);
    }
    /**
     * timeStr and enStr are copied into the body next to the device MAC, which is sent as id; the
     * response string is passed on unparsed.
     */
    public void getUploadLogToken(final String timeStr,final String enStr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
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
                        // Unlike the other endpoints, the base URL comes from the string resource
                        // url_logupload_str, read at run time through mContext.
                        String url = mContext.getResources().getString(R.string.url_logupload_str) + "/AppFile/idCheck";
                        // Example: timeStr t1 and enStr e1 give
                        // {"id":"<MAC>","time":"t1","enString":"e1"}, with the MAC taken from
                        // ViFiApplication.
                        String bodyStr = "{\"id\":\"" + ViFiApplication.getInstance().GetMacAddress() + "\",\"time\":\"" + timeStr + "\",\"enString\":\"" + enStr + "\"}";
                        String response = null;
                        try{
                            // Uses httpPostDataLog rather than httpPostData, so this request goes
                            // through a separate HttpUtil method.
                            response = HttpUtil.httpPostDataLog(url, bodyStr);
                        }catch (Exception e){
                            // Logs the failure before the stack trace; the listener still receives
                            // null.
                            Log.e("UploadDataManager"," 获取token失败");
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
        CommonTask.executeAsyncTask(commonTask);
    }


}
