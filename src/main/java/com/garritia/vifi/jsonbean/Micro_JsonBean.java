/*
 * Plain holder for the micro-news list request: six private fields, each with a getter and setter,
 * and no validation or defaults beyond Java's own (null strings, zero integers).
 */
package com.garritia.vifi.jsonbean;

/**
 * 微新闻列表请求：{"timestamp","macAddr","phoneNum","pageNum","pageSize","token"}
 */
public class Micro_JsonBean {
    private String timestamp;// 时间戳 yyyyMMddHHmmss
    private String macAddr;// 设备MAC
    private String phoneNum;// 手机号
    /**
     * Stays 0 until set; nothing here checks that the page number or page size is positive.
     */
    private int pageNum;// 页码
    private int pageSize;// 每页条数
    /**
     * Stored as given: this class does not compute the signature from the other fields, so the
     * caller must supply it.
     */
    private String token;// 签名

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
