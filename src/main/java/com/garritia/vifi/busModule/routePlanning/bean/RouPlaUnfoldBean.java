/*
 * Plain holder for one ride segment's line name and its boarding and alighting station names.
 * Unlike the other beans here, it is not Serializable.
 */
package com.garritia.vifi.busModule.routePlanning.bean;

/**
 * @Description 路线详情中可展开的一段乘车：线路名及上车站、下车站
 */
public class RouPlaUnfoldBean {
    //线路名
    private String lineName;
    //上车站
    private String beginstation;
    //下车站
    private String endstation;

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getBeginstation() {
        return beginstation;
    }

    public void setBeginstation(String beginstation) {
        this.beginstation = beginstation;
    }

    public String getEndstation() {
        return endstation;
    }

    public void setEndstation(String endstation) {
        this.endstation = endstation;
    }
}
