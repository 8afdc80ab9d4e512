/*
 * Response whose payload is a single int; if data is never assigned it reads 0.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 返回一个整数的响应：抽奖次数（/user/draw/times，当天已抽的次数），也用于应用开关状态。
 */
public class LuckyDrawNum_DataBean extends ResponseBaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
