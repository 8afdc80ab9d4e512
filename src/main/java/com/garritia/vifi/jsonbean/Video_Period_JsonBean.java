/*
 * Request body for the past-videos list: the fields inherited from BaseJsonBean plus a flag and
 * paging integers, each with a plain getter and setter.
 */
package com.garritia.vifi.jsonbean;

import com.garritia.vifi.beans.jsonbeans.BaseJsonBean;

/**
 * 往期视频列表请求：公共字段 + flag、pageNum、pageSize
 */
public class Video_Period_JsonBean extends BaseJsonBean {
    /**
     * The flag's values are not interpreted here; like the paging fields, it is 0 until set.
     */
    private int flag;// 请求标识
    private int pageNum;// 页码
    private int pageSize;// 每页条数

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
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
