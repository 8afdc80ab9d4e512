/*
 * Fetches pages of news items and passes them to a listener, reports ad events, and stores a
 * fetched novel link. Each method subscribes to an HSCXAPI observable with one action for results
 * and one for errors. Only news results reach the listener given to the constructor. Ad event
 * outcomes are only logged, and the novel link is written to shared preferences. The request
 * parameter map is a field, so it is reused from one news call to the next.
 */
package com.garritia.vifi.interactor.impl;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.api.HSCXAPI;
import com.garritia.vifi.beans.AdEventBean;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.beans.NovelBean;
import com.garritia.vifi.http.UriHelper;
import com.garritia.vifi.interactor.NewsMoreListInteractor;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class NewsMoreInteractorImpl implements NewsMoreListInteractor {
    private final String TAG = NewsMoreInteractorImpl.class.getSimpleName();
    /**
     * Receives news pages through onSuccess with the caller's event tag, and failure messages
     * through onError.
     */
    BaseLoadedListener<NewsHomeBean> mBeanBaseLoadedListener;
    /**
     * Created on the first news request and cleared before each later one, so keys left over from
     * an earlier page are removed before the new values are added.
     */
    private Map<String, String> map;

    public NewsMoreInteractorImpl(BaseLoadedListener<NewsHomeBean> listener) {
        this.mBeanBaseLoadedListener = listener;
    }

    @Override
    public void getCommonData(String requestTag, final int event_tag, final int page_num) {
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        // The page number is sent as text, so page 2 is sent as "2". The page size is fixed at 30
        // items.
        map.put("p", page_num + "");
        map.put("count", "30");
        map.put("source", "app");
        map.put("mac", ViFiApplication.getInstance().GetMacAddress());
        map.put("location", SharedPreferencesUtil.getLocation());
        HSCXAPI.getCommonData2(map)
                .subscribe(new Action1<NewsHomeBean>() {
                               @Override
                               public void call(NewsHomeBean newsHomeBean) {
                                   // Counts as success only when the info list has at least one
                                   // item. A null bean, a null list or an empty list goes to
                                   // onError, so the listener never receives an empty page.
                                   if (newsHomeBean != null && newsHomeBean.getInfo() != null && newsHomeBean.getInfo().size() > 0) {
                                       Log.e(TAG, newsHomeBean.getInfo().size() + "获取新闻数量");
                                       mBeanBaseLoadedListener.onSuccess(event_tag, newsHomeBean);
                                   } else {
                                       // The failure message depends on the page. Page 1 gets one
                                       // prompt and any other page gets another, so a page_num of
                                       // 3 produces the second message.
                                       if (page_num == 1)
                                           mBeanBaseLoadedListener.onError("点击按钮，重新加载");
                                       else
                                           mBeanBaseLoadedListener.onError("加载失败，点击重试");
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A thrown error picks its message by the same page rule as an
                                // empty result, so the listener cannot tell the two cases apart.
                                if (page_num == 1)
                                    mBeanBaseLoadedListener.onError("点击按钮，重新加载");
                                else
                                    mBeanBaseLoadedListener.onError("加载失败，点击重试");
                            }
                        });
    }

    @Override
    public void adEvent(String ad_id, String event_msg) {
        // The outcome goes to the log only. No listener is notified, whether the call succeeds or
        // fails.
        HSCXAPI.adEvent(ad_id, event_msg)
                .subscribe(new Action1<AdEventBean>() {
                               @Override
                               public void call(AdEventBean adEventBean) {
                                   // A result string of "0" is treated as success. Any other value
                                   // is logged as an error.
                                   if ("0".equals(adEventBean.getResult())) {
                                       Log.e(TAG + "_adEvent", "上报事件成功" + adEventBean.toString());
                                   } else {
                                       Log.e(TAG + "_adEvent", "上报事件错误" + adEventBean.toString());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG + "_adEvent", "上报事件异常");
                            }
                        });
    }

    @Override
    public void getNovelUrl() {
        Log.e("adEvent_URL", UriHelper.getInstance().getNovel());
        HSCXAPI.getNovelUrl()
                .subscribe(new Action1<NovelBean>() {
                               @Override
                               public void call(NovelBean novelBean) {
                                   if (novelBean != null && novelBean.getInfo() != null && novelBean.getInfo().size() > 0) {
                                       // Only the url of the first info entry is saved. Any later
                                       // entries are ignored.
                                       SharedPreferencesUtil.saveNevolUrl(novelBean.getInfo().get(0).getUrl());
                                   } else {
                                       Log.e(TAG + "_getNovelUrl", "获取小说连接错误" + novelBean);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG + "_getNovelUrl", "获取小说连接，异常");
                            }
                        });
    }
}
