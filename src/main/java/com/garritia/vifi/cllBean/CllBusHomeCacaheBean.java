/*
 * Plain Serializable row object for a line saved under a favourite stop. It combines the line's
 * details (ids, number, name, service times, end stops, stop count), the stop's own id, name and
 * order_id, and the fields labelType, nextStaName and bushome_time. It has only getters and
 * setters and runs no checks, so any field may be null or zero.
 */
package com.garritia.vifi.cllBean;

import java.io.Serializable;

/**
 * 收藏的公交站点下的线路（bushome_db 表的一行）
 */
@SuppressWarnings("serial")
public class CllBusHomeCacaheBean implements Serializable {
    private String lineId;
    private String lineNo;
    /**
     * Service times are kept as text exactly as given and are never parsed.
     */
    private String firstTime;
    private String lastTime;
    private String lineName;
    private String startStopName;
    /**
     * A primitive int, so a row without a stop count reads as 0 rather than null.
     */
    private int stopsNum;
    private String endStopName;
    /**
     * labelType and nextStaName are free text; nothing in this class limits their values.
     */
    private String labelType;
    private String nextStaName;
    /**
     * Also a primitive; an unset order_id reads as 0, the same as a real 0.
     */
    private int order_id;
    private String stationId;
    private String stationName;
    /**
     * Stored as a String; this class neither parses nor validates it.
     */
    private String bushome_time;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStartStopName() {
        return startStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public int getStopsNum() {
        return stopsNum;
    }

    public void setStopsNum(int stopsNum) {
        this.stopsNum = stopsNum;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public String getNextStaName() {
        return nextStaName;
    }

    public void setNextStaName(String nextStaName) {
        this.nextStaName = nextStaName;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getBushome_time() {
        return bushome_time;
    }

    public void setBushome_time(String bushome_time) {
        this.bushome_time = bushome_time;
    }
}
