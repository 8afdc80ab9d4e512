/*
 * Serializable holder for one bus line's live-data summary: line id and directional line id, line
 * name, start and end stations, start and end times, fare, and two flags. Fields are read and
 * written only through plain getters and setters, and toString prints every field.
 */
package com.garritia.vifi.beans.busbeans;

import java.io.Serializable;

public class RealTimeDataBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -3605861407736257459L;
	/**
	 * String fields start as "", so getters return non-null values unless a setter is given null.
	 */
	private String lineIdDir = "";
	private String startStaName = "";
	private String endStaName = "";
	private String fare = "";
	private String endTime = "";
	private String startTime = "";
	/**
	 * Both flags default to false until their setters are called.
	 */
	private boolean isRealTime;
	private boolean hasVifi;
	private String lineName = "";
	private String lineId = "";
	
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
	/**
	 * Writes isRealTime while the setter is named setRealTime, so bean-style tools see the
	 * property as "realTime".
	 */
	public void setRealTime(boolean isRealTime) {
		this.isRealTime = isRealTime;
	}
	/**
	 * Boolean getter prefixed with "is", so bean-style tools name this property "hasVifi".
	 */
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
	};
}
