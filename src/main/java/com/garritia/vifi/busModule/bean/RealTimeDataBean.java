/*
 * One bus line direction with real-time data: stations, fare, service hours, the real-time and
 * ViFi flags, line name and line id. It is Serializable, so the whole object can go through Java
 * serialization, for example as an Intent extra. String fields start as "" and the booleans as
 * false, so a bean built without setters still prints and reads without nulls. toString lists
 * every field and is meant for logs.
 */
package com.garritia.vifi.busModule.bean;

import java.io.Serializable;

/**
 * 实时公交数据实体类
 */
public class RealTimeDataBean implements Serializable {
	/**
	 * The version id is fixed, so compatible field changes still read older serialized copies;
	 * changing this number makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -3605861407736257459L;
	private String lineIdDir = "";//线路Id
	private String startStaName = "";//开始站名称
	private String endStaName = "";//结束站名称
	private String fare = "";//票价
	private String endTime = "";//结束时间
	private String startTime = "";//开始时间
	/**
	 * The accessor pair is isRealTime() and setRealTime(), so the bean property is named
	 * "realTime" rather than "isRealTime".
	 */
	private boolean isRealTime;//是否实时
	private boolean hasVifi;//是否有无线ViFi
	private String lineName = "";//线路名称
	private String lineId = "";//线路+方向id

	public String getLineIdDir() {
		return lineIdDir;
	}

	public void setLineIdDir(String lineIdDir) {
		this.lineIdDir = lineIdDir;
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

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public boolean isRealTime() {
		return isRealTime;
	}

	public void setRealTime(boolean isRealTime) {
		this.isRealTime = isRealTime;
	}

	public boolean isHasVifi() {
		return hasVifi;
	}

	public void setHasVifi(boolean hasVifi) {
		this.hasVifi = hasVifi;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	
	@Override
	public String toString() {
		return "RealTimeDataBean [lineIdDir=" + lineIdDir + ", startStaName="
				+ startStaName + ", endStaName=" + endStaName + ", fare="
				+ fare + ", endTime=" + endTime + ", startTime=" + startTime
				+ ", isRealTime=" + isRealTime + ", hasVifi=" + hasVifi
				+ ", lineName=" + lineName + ", lineId=" + lineId + "]";
	}

	
}
