/*
 * init() builds one Retrofit client and stores the generated API implementation in a static field,
 * and each public method forwards its arguments to the matching API method. Each resulting
 * Observable goes through thread(), so the HTTP call runs on RxJava's io scheduler and results
 * reach subscribers on the Android main thread. init() must run before any other call; until then
 * the field is null and every request method throws a NullPointerException.
 */
package com.garritia.vifi.api;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.AdEventBean;
import com.garritia.vifi.beans.AddComBean;
import com.garritia.vifi.beans.CommentBean;
import com.garritia.vifi.beans.GuideBean;
import com.garritia.vifi.beans.HotNewsBean;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.beans.NovelBean;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HSCXAPI {

    /**
     * Named like the interface. In expressions such as API.getGuideImg the field obscures the
     * type, while API.class in init() still means the interface.
     */
    private static API API;

    public static void init() {

        Retrofit.Builder reBuilder = new Retrofit.Builder()
                .baseUrl(ApiConstants.API_URL_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        if (ViFiApplication.DEBUG) {
            // 调试模式下用HttpLoggingInterceptor输出http请求日志信息
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level prints the headers and full bodies of each request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(interceptor);
        }
        // Set before build(), since the built Retrofit uses the client configured at that point.
        reBuilder.client(okBuilder.build());

        Retrofit retrofit = reBuilder.build();
        API = retrofit.create(API.class);

    }

    /**
     * 获取引导页
     */
    public static Observable<GuideBean> getGuideImg(String mac, String loaction) {
        return thread(API.getGuideImg(mac, loaction));
    }

    /**
     * 首页
     */
    public static Observable<NewsHomeBean> getCommonData(int p, int count, String source, String mac, String location) {
        return thread(API.getCommonData(p, count, source, mac, location));
    }

    public static Observable<NewsHomeBean> getCommonData2(Map<String, String> map) {
        return thread(API.getCommonData2(map));
    }

    public static Observable<AdEventBean> adEvent(String ad_id, String event_msg) {
        return thread(API.adEvent(ad_id, event_msg));
    }

    public static Observable<NovelBean>  getNovelUrl() {
        return thread(API.getNovelUrl());
    }


    /**
     *
     * 头条数据
     */
    public static Observable<HotNewsBean>  getHotNews() {
        return thread(API.getHotNew());
    }
    /**
     *
     * 评论
     */
    public static Observable<CommentBean>  getComments(Map<String, String> map) {
        return thread(API.getComment(map));
    }
    /**
     *
     * 添加评论
     */
    public static Observable<AddComBean>  addComment(Map<String, String> map) {
        return thread(API.addComment(map));
    }

    /**
     * api线程
     */
    private static <T> Observable<T> thread(Observable<T> observable) {
        // Retrofit's RxJava adapter performs the call on subscription, so subscribeOn moves the
        // network work to an io thread. observeOn then delivers onNext, onError and onCompleted on
        // the main thread.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 错误情况
     */
    private static <T> Observable<T> onErrorEmpty(Observable<T> observable) {
        // Replaces any error with an empty completion: subscribers get onCompleted with no items
        // and never see the error.
        return observable
                .onErrorResumeNext(Observable.<T>empty());
    }



}
