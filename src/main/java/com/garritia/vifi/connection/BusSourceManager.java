/*
 * Fetches bus data from two backend base URLs, IP and HASVIFIIP, which are read from string
 * resources, and hands the results to caller callbacks. Each public method wraps its HTTP GETs in
 * a task. The listener's doingOperate does the requests and parsing and returns a value. Its
 * resultOperate casts that value and passes it to the callback when one was given. GetBusData and
 * GetBusHasVIFIData return the raw response string, while the two real-time methods first search
 * lines and then enrich each line with a second query.
 */
package com.garritia.vifi.connection;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.bean.BusHasVifiBean;
import com.garritia.vifi.busModule.bean.LineHasVifiBean;
import com.garritia.vifi.busModule.bean.LineInfoBean;
import com.garritia.vifi.beans.busbeans.RealTimeDataBean;
import com.garritia.vifi.beans.busbeans.SearchBusLines;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.RealTimeBusTask;

import java.util.ArrayList;

public class BusSourceManager {
    private final String TAG = BusSourceManager.class.getSimpleName();
    /**
     * Both base URLs are resolved once per instance from the application context, so
     * ViFiApplication.getContext() must already return a context when the first instance is made.
     */
    private final String IP = ViFiApplication.getContext().getResources().getString(R.string.bus_urlstr);
    private final String HASVIFIIP = ViFiApplication.getContext().getResources().getString(R.string.bus_hasvifi);
    private Context mContext;
    private static BusSourceManager instance;

    public static BusSourceManager getInstance() {
        if (instance == null) {
            instance = new BusSourceManager();
        }
        return instance;
    }

    public BusSourceManager() {
        mContext = ViFiApplication.getContext();

    }

    /**
     * Sends a GET to IP followed by bodyStr, with a 5000 timeout, and passes the response string
     * to the callback; bodyStr must therefore carry the path and query that follow the base URL.
     */
    public void GetBusData(final String bodyStr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
        CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            public void resultOperate(Context context, Object strResult) {
                if (onReceiveResultCode != null)
                onReceiveResultCode.onReceiveResponse((String) strResult);
            }

            public void resultCancel(Context context) {

            }

            public Object doingOperate() {
                // Starts as an empty string, so on a failed request the callback gets "" instead
                // of a response.
                Object strResult = "";
                String strUrl = IP + bodyStr;
                try {

                    strResult = HttpUtil.httpGetDataSuccess(strUrl, 5000, null);

                } catch (Exception e) {
                    Log.e(TAG, "公交数据报错："+bodyStr);
                    e.printStackTrace();

                }
                return strResult;
            }
        });
        CommonTask.executeAsyncTask(task, new Void[]{});

    }

    /**
     * 公交数据请求,逐条查询线路信息并在此生成返回数据。
     */
    public void GetRealTimeBusDatasss(final String bodyStr, final UserManager.OnReceiveResultRealTimebus onReceiveResultCode) {
        // Searches lines with IP plus bodyStr, then fetches each found line's details and merges
        // them into a RealTimeDataBean. The requests run one after another, so n found lines cost
        // n + 1 GETs; for example, 3 lines make 4 requests.
        CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            // Held by this listener only, so each call builds its own list; it stays empty when
            // the search fails or CheckBean gives zero or less.
            ArrayList<RealTimeDataBean> realTimeDataBeans = new ArrayList<>();

            @Override
            public void resultOperate(Context context, Object strResult) {
                if (onReceiveResultCode != null)
                    onReceiveResultCode.onReceiveResponse((ArrayList<RealTimeDataBean>) strResult);
            }

            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public Object doingOperate() {

                String strUrl = IP + bodyStr;
                try {

                    String linesDataStr = HttpUtil.httpGetDataSuccess(strUrl, 5000, null);
                    SearchBusLines mSearchBusLines = Parse.getDataFromJson(linesDataStr, SearchBusLines.class);
                    if (SearchBusLines.CheckBean(mSearchBusLines) > 0) {
                        for (int i = 0; i < mSearchBusLines.getData().size(); i++) {
                            RealTimeDataBean realTimeDataBean = new RealTimeDataBean();
                            // Asks for the line's details with the direction suffix _01 and the
                            // user id from resources; for example, line id 12 gives
                            // line_id_dir=12_01.
                            String linesInfoStr = HttpUtil.httpGetDataSuccess(IP + ViFiApplication.getContext().getResources().getString(R.string.get_line_info_by_id) + "?line_id_dir=" + mSearchBusLines.getData().get(i).getLineId() + "_01&user=" + ViFiApplication.getContext().getResources().getString(R.string.userid), 5000, null);
                            LineInfoBean mLineInfoBean = Parse.getDataFromJson(linesInfoStr, LineInfoBean.class);
                            // Only the first entry of the detail data is read. An empty or missing
                            // data list throws here, the catch below ends the loop, and the lines
                            // already added are still returned.
                            realTimeDataBean.setEndStaName(mLineInfoBean.getData().get(0).getEndStaName());
                            realTimeDataBean.setEndTime(mLineInfoBean.getData().get(0).getEndTime());
                            realTimeDataBean.setFare(mLineInfoBean.getData().get(0).getFare());
                            realTimeDataBean.setHasVifi(mLineInfoBean.getData().get(0).isHasVifi());
                            realTimeDataBean.setLineId(mSearchBusLines.getData().get(i).getLineId());
                            realTimeDataBean.setLineIdDir(mLineInfoBean.getData().get(0).getLineIdDir());
                            realTimeDataBean.setLineName(mLineInfoBean.getData().get(0).getLineName());
                            // parseBoolean gives true only for the text true in any letter case;
                            // null or any other text gives false.
                            realTimeDataBean.setRealTime(Boolean.parseBoolean(mSearchBusLines.getData().get(i).getRealTime()));
                            realTimeDataBean.setStartStaName(mLineInfoBean.getData().get(0).getStartStaName());
                            realTimeDataBean.setStartTime(mLineInfoBean.getData().get(0).getStartTime());
                            realTimeDataBeans.add(realTimeDataBean);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "公交数据报错："+bodyStr);
                    e.printStackTrace();
                }

                return realTimeDataBeans;
            }
        });
        // Started with execute() on the task itself, not through CommonTask.executeAsyncTask as
        // the other requests are.
        task.execute();
    }

    /**
     * 公交数据请求,结果连同搜索标记一起返回。
     */
    public void GetRealTimeBusData(final String bodyStr, final String searchTag, final UserManager.OnReceiveResultRealTimebusHaveTag onResultRealTimebusHaveTag) {
        // Searches lines with IP plus bodyStr, then asks HASVIFIIP in one request whether each
        // found line has VIFI and sets that flag on the search entries. searchTag goes into the
        // task and comes back with the list in the callback, so a caller can tell which search a
        // result belongs to.
        RealTimeBusTask task = new RealTimeBusTask(mContext, searchTag, new RealTimeBusTask.CommonTaskRealTimeListener() {

            // Starts empty, so a failed search or a CheckBean result of zero or less gives the
            // callback an empty list.
            ArrayList<SearchBusLines.SearchData> realTimeDataBeans = new ArrayList<>();

            @Override
            public void resultOperate(Context context, Object strResult, String strTag) {

                if (onResultRealTimebusHaveTag != null)
                    onResultRealTimebusHaveTag.onReceiveResponse((ArrayList<SearchBusLines.SearchData>) strResult, strTag);
            }

            @Override
            public void resultCancel(Context context) {

            }

            @Override
            public Object doingOperate() {

                String strUrl = IP + bodyStr;
                try {
                    /**
                     * 获取后台线路信息
                     */
                    String linesDataStr = HttpUtil.httpGetDataSuccess(strUrl, 5000, null);
                    SearchBusLines mSearchBusLines = Parse.getDataFromJson(linesDataStr, SearchBusLines.class);

                    if (SearchBusLines.CheckBean(mSearchBusLines) > 0) {

                        /**
                         * 拼接以逗号分隔的线路ID
                         */
                        String line_ids = "";
                        try {
                            // Joins the line ids with commas and adds none after the last; for
                            // example, ids 5, 8 and 9 give "5,8,9", and a single id 5 gives "5".
                            for (int i = 0; i < mSearchBusLines.getData().size(); i++) {
                                SearchBusLines.SearchData mSearchData = mSearchBusLines.getData().get(i);

                                if (i == (mSearchBusLines.getData().size() - 1)) {
                                    line_ids += mSearchData.getLineId();
                                } else {
                                    line_ids += mSearchData.getLineId() + ",";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        realTimeDataBeans = mSearchBusLines.getData();

                        /**
                         * 查询公交线路信息是否有VIFI
                         */
                        String linesInfoStr = HttpUtil.httpGetDataSuccess(HASVIFIIP + ViFiApplication.getContext().getResources().getString(R.string.get_has_vifi_by_line_ids) + "?line_ids=" + line_ids + "&user=" + ViFiApplication.getContext().getResources().getString(R.string.userid), 5000, null);

                        LineHasVifiBean mLineHasVifiBean = Parse.getDataFromJson(linesInfoStr, LineHasVifiBean.class);

                        /**
                         * 同步公交是否有VIFI信息
                         */
                        if (LineHasVifiBean.check(mLineHasVifiBean) > 0) {
                            // Every search entry is compared with every VIFI entry by line id.
                            // Entries with no match keep whatever flag they had, and if an id
                            // appears twice in the reply, the later one wins.
                            for (SearchBusLines.SearchData mSearchData : mSearchBusLines.getData()) {
                                for (LineHasVifiBean.LineHasVifiChild mLineHasVifiData : mLineHasVifiBean.getData()) {
                                    if (mSearchData.getLineId().equals(mLineHasVifiData.getLineId())) {
                                        // The flag is set on the same objects already held in
                                        // realTimeDataBeans, so a failure partway through returns
                                        // a list with only some flags updated.
                                        mSearchData.setIsHasVifi(mLineHasVifiData.getHasVifi());
                                    }
                                }
                            }
                        }
                        // The found lines are already set before the VIFI query, so if that query or
                        // its parsing throws, the lines are still returned without VIFI flags.
                        realTimeDataBeans = mSearchBusLines.getData();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "公交数据报错："+bodyStr);
                    e.printStackTrace();
                }

                return realTimeDataBeans;
            }
        });
        CommonTask.executeAsyncTask(task, new Void[]{});
    }


    /**
     * 公交是否有VIFI数据请求,返回原始结果字符串。
     */
    public void GetBusHasVIFIData(final String bodyStr, final UserManager.OnReceiveResultCode onReceiveResultCode) {
        // Works like GetBusData but against HASVIFIIP: the raw response string, or "" after a
        // failed request, goes to the callback.
        CommonTask task = new CommonTask(mContext, new CommonTask.CommonTaskListener() {
            public void resultOperate(Context context, Object strResult) {
                if (onReceiveResultCode != null)
                    onReceiveResultCode.onReceiveResponse((String) strResult);
            }

            public void resultCancel(Context context) {

            }

            public Object doingOperate() {
                Object strResult = "";
                String strUrl = HASVIFIIP + bodyStr;

                try {

                    strResult = HttpUtil.httpGetDataSuccess(strUrl, 5000, null);

                } catch (Exception e) {
                    Log.e(TAG, "公交数据报错："+bodyStr);
                    e.printStackTrace();

                }
                return strResult;
            }
        });
        CommonTask.executeAsyncTask(task, new Void[]{});

    }


}
