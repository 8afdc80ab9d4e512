/*
 * Response holding one record per line direction, with its stations, fare, service hours,
 * real-time flag and ViFi flag, next to the inherited status. The string fields start as "", so
 * their getters return non-null unless a setter was given null. The booleans are primitives and
 * read false when not set.
 */
package com.garritia.vifi.busModule.bean;

import java.util.ArrayList;

/**
 * 线路（去程回程等）数据实体类
 */
public class LineInfoBean extends BusBaseBean {
	private ArrayList<LineInfoData> data;

	public ArrayList<LineInfoData> getData() {
		return data;
	}

	public void setData(ArrayList<LineInfoData> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing LineInfoBean.
	 */
	public class LineInfoData {
		private String lineIdDir = "";
		private String startStaName = "";
		private String endStaName = "";
		private String fare = "";
		private String endTime = "";
		private String startTime = "";
		/**
		 * The accessors are isRealTime() and setRealTime(), so the JavaBeans property name is
		 * "realTime" although the field is isRealTime.
		 */
		private boolean isRealTime;
		/**
		 * Accessed through isHasVifi() and setHasVifi(), which makes the bean property name
		 * "hasVifi".
		 */
		private boolean hasVifi;
		private String lineName = "";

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
	}

	
}
