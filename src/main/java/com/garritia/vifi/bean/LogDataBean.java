/*
 * Plain holder for one log entry. Every field is a String, including the id, time and network
 * state, so no formatting or conversion happens here and each value's format is decided by whoever
 * sets it. The class defines no equals, hashCode or serialization id, so instances compare by
 * identity.
 */
package com.garritia.vifi.bean;

/**
 * 一条日志记录（LogTools.getLogToStr 封装成 JSON 写入日志文件）
 */
public class LogDataBean {

    /**
     * Each field starts as null, and a field left unset stays null when the entry is read.
     */
    private String logId;
    private String logType;
    private String logResourceId;
    private String logTime;
    private String logName;
    private String logResult;
    private String networkStauts;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getLogResourceId() {
        return logResourceId;
    }

    public void setLogResourceId(String logResourceId) {
        this.logResourceId = logResourceId;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getLogResult() {
        return logResult;
    }

    public void setLogResult(String logResult) {
        this.logResult = logResult;
    }

    public String getNetworkStauts() {
        return networkStauts;
    }

    public void setNetworkStauts(String networkStauts) {
        this.networkStauts = networkStauts;
    }
}
