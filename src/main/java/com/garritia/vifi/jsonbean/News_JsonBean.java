/*
 * Request body for the news list: channel and paging integers added to the fields inherited from
 * BaseJsonBean, each with a plain getter and setter.
 */
package com.garritia.vifi.jsonbean;

import com.garritia.vifi.beans.jsonbeans.BaseJsonBean;

/**
 * 新闻列表请求：公共字段 + channel、pageNum、pageSize
 */
public class News_JsonBean extends BaseJsonBean {
    /**
     * All three ints are 0 until set; no range is enforced here.
     */
    private int channel;// 频道
    private int pageNum;// 页码
    private int pageSize;// 每页条数

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
