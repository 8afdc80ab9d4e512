/*
 * Retrofit service interface for the app's backend. Each method maps one HTTP call whose JSON
 * reply becomes the named bean, returned as an RxJava Observable. HSCXAPI builds the
 * implementation with API_URL_BASE as its base URL, so the paths here are resolved against that
 * host.
 */
package com.garritia.vifi.api;

import com.garritia.vifi.beans.AdEventBean;
import com.garritia.vifi.beans.AddComBean;
import com.garritia.vifi.beans.CommentBean;
import com.garritia.vifi.beans.GuideBean;
import com.garritia.vifi.beans.HotNewsBean;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.beans.NovelBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * getCommonData2, getComment and addComment send whatever keys the caller's map holds as query
 * parameters, so the parameter names are chosen by the callers, not here.
 */
public interface API {



    /**
     * 首页数据接口
     */

    @FormUrlEncoded

    @POST("/tripapi/cms/homeList")
    Observable<NewsHomeBean> getCommonData(@Field("p") int p, @Field("count") int count, @Field("source") String source, @Field("mac") String mac, @Field("location") String location);

    /**
     * 首页数据接口Get
     */
    @GET("/tripapi/cms/homeList")
    Observable<NewsHomeBean> getCommonData2(@QueryMap Map<String, String> map);

    /**
     * 引导页接口
     */
    @FormUrlEncoded
    @POST("/tripapi/config/getGuideUrl")
    Observable<GuideBean> getGuideImg(@Field("mac") String mac, @Field("location") String location);


    /**
     * The annotation value is a full URL with its own host and port, so Retrofit sends this
     * request there instead of to the base URL.
     */
    @FormUrlEncoded
    @POST(ApiConstants.API_URL_ADEVENT_BASE + ApiConstants.API_URL_ADEVENT)
    Observable<AdEventBean> adEvent(@Field("id") String ad_id, @Field("event") String event_msg);


    /**
     * 获取小说地址
     */

    @POST("/tripapi/config/getNovelUrl")
    Observable<NovelBean> getNovelUrl();
    /**
     * 首页更多热点
     *
     */

    @GET("/tripapi/cms/getHotNews?source=portal")
    Observable<HotNewsBean> getHotNew();


    /**
     * 获取评论
     *
     */

    @GET("/tripapi/comment/getComment")
    Observable<CommentBean> getComment(@QueryMap Map<String, String> map);
    /**
     * 上传评论
     */
    @GET("/tripapi/comment/publishComment")
    Observable<AddComBean> addComment(@QueryMap Map<String, String> map);


}
