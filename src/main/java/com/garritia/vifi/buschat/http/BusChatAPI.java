/*
 * Static wrapper over the Retrofit API: init must run before any request, since every request goes
 * through the API field. Each request is subscribed on the IO scheduler and delivered on the
 * Android main thread. Successful responses are cached as side effects: recommended and blocked
 * users go into P_CHAT under their chat user, and the login response's lines and avatar go into P.
 * getRecommend reads the cached lines back to fill its request, and loadChatUser rebuilds an
 * EaseUser from a P_CHAT entry.
 */
package com.garritia.vifi.buschat.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.domain.EaseUser;
import com.garritia.vifi.buschat.models.BaseModel;
import com.garritia.vifi.buschat.models.BlackModel;
import com.garritia.vifi.buschat.models.RecommendModel;
import com.garritia.vifi.buschat.models.UserInfo;
import com.garritia.vifi.buschat.models.UserInfoModel;
import com.garritia.vifi.buschat.utils.L;
import com.garritia.vifi.buschat.utils.SP;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusChatAPI {
    private static final L logger = new L(BusChatAPI.class);

    /**
     * Set only by init; until then any request method throws NullPointerException.
     */
    private static API API;

    private static final String KEY_LINES = "lines";

    private static final String KEY_AVATAR = "avatar";

    private static final SP P = new SP();

    /**
     * Kept apart from P, with one entry per chat user name, written by saveChatUser.
     */
    private static final SP P_CHAT = new SP("chat");

    public static void init() {
        String url;
        url = "https://www.busapp.example/tripapi/";
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        API = builder.build().create(API.class);
        logger.e("网络API初始化完成");
    }

    public static Observable<RecommendModel> getRecommend(String gender, String lon, String lat, int page) {
        String line1 = null;
        String line2 = null;
        String line3 = null;
        String line4 = null;
        List<String> lines = loadLines();
        // The first three cached lines fill line1 to line3, and each later line overwrites line4.
        // With five lines, line4 carries the fifth; with fewer than four, the remaining slots stay
        // null.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (i == 0) {
                line1 = line;
            } else if (i == 1) {
                line2 = line;
            } else if (i == 2) {
                line3 = line;
            } else {
                line4 = line;
            }
        }
        return thread(API.getRecommend(gender, lon, lat, page, line1, line2, line3, line4))
                .doOnNext(recommendModel -> {
                    if (recommendModel.isSuccess()) {
                        List<UserInfo> info = recommendModel.getInfo();
                        for (UserInfo userInfo : info) {
                            saveChatUser(userInfo.getChat_user(), userInfo.getNickname(), userInfo.getAvatar_url());
                        }
                    }
                });
    }

    public static Observable<BlackModel> getBlack(String phone) {
        return thread(API.getBlack(phone))
                .doOnNext(blackModel -> {
                    if (blackModel.isSuccess()) {
                        List<UserInfo> info = blackModel.getInfo();
                        for (UserInfo userInfo : info) {
                            saveChatUser(userInfo.getChat_user(), userInfo.getNickname(), userInfo.getAvatar_url());
                        }
                    }
                });
    }

    public static Observable<BaseModel> updateUserInfo(String uid, String chatuser, String nickname,
                                                       String avatar_url, String gender, String city,
                                                       String line1, String line2, String line3, String line4) {
        return thread(API.updateUserInfo(uid, chatuser, nickname, avatar_url, gender, city, line1, line2, line3, line4));
    }

    public static Observable<UserInfoModel> getUserInfo(String uid, String lon, String lat) {
        // Only this request swallows errors: a network or parse failure completes the stream
        // without emitting, so subscribers never get onError.
        return onErrorEmpty(thread(API.getUserInfo(uid, lon, lat)))
                .doOnNext(userInfoModel -> {
                    if (userInfoModel.isSuccess()) {
                        UserInfo info = userInfoModel.getInfo();
                        saveLines(info.getLines());
                        saveAvatar(info.getAvatar_url());
                    }
                });
    }

    public static void saveLines(List<String> list) {
        String content = new Gson().toJson(list);
        P.save(KEY_LINES, content);
    }

    public static List<String> loadLines() {
        // With nothing saved, the default "[]" parses to an empty list, so getRecommend then sends
        // no line fields.
        String content = P.load(KEY_LINES, "[]");
        List<String> list = new Gson().fromJson(content, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }

    public static void saveAvatar(String url) {
        P.save(KEY_AVATAR, url);
    }

    public static String loadAvatar() {
        return P.load(KEY_AVATAR, null);
    }

    public static void clearUserInfo() {
        P.save(KEY_LINES, null);
        P.save(KEY_AVATAR, null);
    }

    public static void saveChatUser(String chatuser, String nickname, String avatar) {
        // The nickname and avatar are joined with a hyphen, so "Ann" and "pic" store "Ann-pic"; a
        // null part is written as the text "null".
        P_CHAT.save(chatuser, nickname + "-" + avatar);
    }

    public static EaseUser loadChatUser(String username) {
        // The user name stands in for both nickname and avatar. It stays when no entry exists,
        // because the default "" contains no hyphen.
        EaseUser user = new EaseUser(username);
        user.setNickname(username);
        user.setAvatar(username);
        String content = P_CHAT.load(username, "");
        // The avatar starts after the first "-http", or else after the last "-", so a hyphen in
        // the nickname or the URL stays in its part. Without a "-" the defaults stay.
        int sep = content.indexOf("-http");
        if (sep < 0) {
            sep = content.lastIndexOf("-");
        }
        // For "Ann-pic", sep is 3, giving nickname "Ann" and avatar "pic".
        if (sep >= 0) {
            user.setNickname(content.substring(0, sep));
            user.setAvatar(content.substring(sep + 1));
        }
        return user;
    }

    private static <T> Observable<T> thread(Observable<T> observable) {
        // Work runs on IO threads and results arrive on the main thread, so subscribers can update
        // views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<T> onErrorEmpty(Observable<T> observable) {
        // Swaps any error for an empty, completing Observable.
        return observable.onErrorResumeNext(Observable.empty());
    }
}
