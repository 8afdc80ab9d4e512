/*
 * Holds one saved line-at-a-stop row as plain strings: its line, stop, direction, end stops, fare,
 * service hours and the time it was saved. Nothing here derives one field from another or checks
 * formats.
 */
package com.garritia.vifi.busModule.bean;

/**
 * 常用站点（一条线路在一个站台）：旧版首页公交栏（BusByMainView、BusFragment）的一行。
 */
public class BusHomeCacheBean {
    /** 线路id_方向，查询最近车辆用 */
    private String lineIdDir = "";
    /**
     * Every String field starts as "" (hasVifi starts as "false"), so a getter returns null only
     * if a caller sets null.
     */
    private String lineId = "";
    private String lineName = "";
    private String staId = "";
    private String staName = "";
    private String startStaName = "";
    private String endStaName = "";
    private String fare = "";
    /**
     * Service start and end times are free text; nothing here parses or compares them.
     */
    private String startTime = "";
    private String endTime = "";
    /** "true" / "false" */
    private String hasVifi = "false";
    /**
     * Kept separately from lineIdDir, and setting one does not update the other. Whoever fills the
     * bean must keep line id, direction and lineIdDir consistent.
     */
    private String direction = "";
    /** 保存时间 yyyyMMddHHmmss，删除时按它找 */
    private String time = "";

    public String getLineIdDir() {
        return lineIdDir;
    }

    public void setLineIdDir(String lineIdDir) {
        this.lineIdDir = lineIdDir;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStaId() {
        return staId;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public String getStartStaName() {
        return startStaName;
    }

    public void setStartStaName(String startStaName) {
        this.startStaName = startStaName;
    }

    public String getEndStaName() {
        return endStaName;
    }

    public void setEndStaName(String endStaName) {
        this.endStaName = endStaName;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHasVifi() {
        return hasVifi;
    }

    public void setHasVifi(String hasVifi) {
        this.hasVifi = hasVifi;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
