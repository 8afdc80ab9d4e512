/*
 * Holds the fields of a paged business-platform request. Callers fill it through the setters, and
 * it is read back through the getters or serialized as a whole.
 */
package com.garritia.vifi.beans;

/**
 * 业务平台分页请求：{"userId"(登录时),"userMac","comeFrom","areaCode","pageNum","pageSize"}
 * pageNum/pageSize stay out of the JSON when never set.
 */
public class AppRequestBean {
    private String userId;// 用户ID
    private String userMac;// 设备MAC
    /**
     * A primitive, so it reads 0 until setComeFrom is called.
     */
    private int comeFrom;// 来源
    private String areaCode;// 区域码
    /**
     * Boxed so that an unset page stays null. The int setters autobox, but unboxing a null getter
     * result into an int throws NullPointerException.
     */
    private Integer pageNum;// 页码
    private Integer pageSize;// 每页条数

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
