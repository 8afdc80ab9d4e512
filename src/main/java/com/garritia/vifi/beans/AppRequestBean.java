package com.garritia.vifi.beans;

/**
 * APP业务平台列表请求：{"userMac","comeFrom":110,"areaCode":"518000","pageNum","pageSize"}。
 * 页码与页大小未设置时为 null，Gson 不输出它们。
 */
public class AppRequestBean {
    private String userMac;
    private int comeFrom;
    private String areaCode;
    private Integer pageNum;
    private Integer pageSize;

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
