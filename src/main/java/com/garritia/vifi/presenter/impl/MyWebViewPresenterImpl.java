/*
 * Fetches hot news, fetches a news item's comments, and posts new comments through HSCXAPI,
 * handing each result to the MyWebView given at construction. On success the view receives the
 * bean. On error the view receives null and a log line is written, so every view callback must
 * accept a null bean.
 */
package com.garritia.vifi.presenter.impl;

import android.content.Context;

import com.garritia.vifi.api.HSCXAPI;
import com.garritia.vifi.beans.AddComBean;
import com.garritia.vifi.beans.CommentBean;
import com.garritia.vifi.beans.HotNewsBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

public class MyWebViewPresenterImpl {

    private final String TAG = MyWebViewPresenterImpl.class.getSimpleName();
    private MyWebView view;
    private Context context;

    public MyWebViewPresenterImpl(Context context, MyWebView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 获取热门新闻
     */
    public void getHotNews(final int error_tag) {

        HSCXAPI.getHotNews(
        ).subscribe(hotNewsBean -> {
            view.getHotNews(hotNewsBean);
        }, throwable -> {
            view.getHotNews(null);
            Log.e(TAG,"获取推荐新闻异常");
        });

    }

    /**
     * 获取评论数据
     */
    public void getComments(final String newsId, final int error_tag) {
        Map<String, String> map = new HashMap();
        // The news id goes under the key attachedID, the same key addComment uses for the item
        // being commented on.
        map.put("attachedID", newsId);
        HSCXAPI.getComments(map
        ).subscribe(commentBean -> {
            view.getComment(commentBean);
        }, throwable -> {
            view.getComment(null);
            Log.e(TAG,"获取评论信息错误");
        });

    }

    /**
     * 发表评论
     */
    public void addComment(final String uid, String avatarUrl, String nickName, final String attacheID,
                           String toNickName, String content, String to_uid, final int error_tag) {
        Map<String, String> map = new HashMap();
        // Each argument is stored under the request key shown. HashMap permits null values, so
        // null arguments are stored as they are.
        map.put("uid", uid);
        map.put("avatarUrl", avatarUrl);
        map.put("nickname", nickName);
        map.put("attachedID", attacheID);
        map.put("toNickname", toNickName);
        map.put("content", content);
        map.put("to_uid", to_uid);
        HSCXAPI.addComment(map
        ).subscribe(addComBean -> {
            // The attached id is passed back in both outcomes, which lets the view match the
            // result to its news item.
            view.addComment(addComBean, attacheID);
        }, throwable -> {
            view.addComment(null, attacheID);
            Log.e("TAG", "发布评论异常");
        });

    }

}
