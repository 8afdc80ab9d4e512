/*
 * Retrofit contract for the chat backend. Each method posts form-encoded fields to a path under
 * the base URL that BusChatAPI sets and returns an RxJava Observable of the parsed response model.
 * The @Field names, not the parameter names, are what the server receives, so lon and lat are sent
 * as user_lng and user_lat.
 */
package com.garritia.vifi.buschat.http;

import com.garritia.vifi.buschat.models.BaseModel;
import com.garritia.vifi.buschat.models.BlackModel;
import com.garritia.vifi.buschat.models.RecommendModel;
import com.garritia.vifi.buschat.models.UserInfoModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface API {

    /**
     * Retrofit leaves out fields whose value is null, so unused line slots are not sent at all.
     */
    @FormUrlEncoded
    @POST("chat/findUser")
    Observable<RecommendModel> getRecommend(
            @Field("gender") String gender,
            @Field("user_lng") String lon,
            @Field("user_lat") String lat,
            @Field("page") int page,
            @Field("line1") String line1,
            @Field("line2") String line2,
            @Field("line3") String line3,
            @Field("line4") String line4);

    /**
     * Looks up the blocked users for one chat account.
     */
    @FormUrlEncoded
    @POST("chat/getBlocks")
    Observable<BlackModel> getBlack(@Field("chatuser") String chatuser);

    @FormUrlEncoded
    @POST("chat/updateChatInfo")
    Observable<BaseModel> updateUserInfo(
            @Field("uid") String uid,
            @Field("chatuser") String chatuser,
            @Field("nickname") String nickname,
            @Field("avatar_url") String avatar_url,
            @Field("gender") String gender,
            @Field("city") String city,
            @Field("line1") String line1,
            @Field("line2") String line2,
            @Field("line3") String line3,
            @Field("line4") String line4);

    /**
     * Login call; BusChatAPI reads the returned info's lines and avatar and caches them.
     */
    @FormUrlEncoded
    @POST("chat/chatUserLogin")
    Observable<UserInfoModel> getUserInfo(@Field("uid") String uid,
                                         @Field("user_lng") String lon,
                                         @Field("user_lat") String lat);
}
