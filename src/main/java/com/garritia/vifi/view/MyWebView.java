/*
 * Callbacks through which a screen receives a comment list, hot news, an added comment with its
 * text, or a failed request's code.
 */
package com.garritia.vifi.view;

import com.garritia.vifi.beans.AddComBean;
import com.garritia.vifi.beans.CommentBean;
import com.garritia.vifi.beans.HotNewsBean;

public interface MyWebView {


    void getComment(final CommentBean bean);

    void getHotNews(final HotNewsBean hotnewsBean);

   //请求错误
    void onError(int requestCode);

    void addComment(AddComBean bean, String comment);
}
