/*
 * Request body naming a channel and a news item by number. Both are ints, so they default to 0 and
 * are always serialized.
 */
package com.garritia.vifi.jsonbean;

import com.garritia.vifi.beans.jsonbeans.BaseJsonBean;

public class News_Info_JsonBean extends BaseJsonBean {
    private int channel;// 频道
    private int newsId;// 资讯或资讯图集标识

    public News_Info_JsonBean() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }
}
