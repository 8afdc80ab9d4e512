/*
 * Stations found by a coordinate lookup, each with longitude, latitude, name and id, next to the
 * inherited status. Unlike the other beans here, name and id have no default and stay null when
 * not set, and the coordinates default to 0.0.
 */
package com.garritia.vifi.busModule.bean;

import java.util.ArrayList;

/**
 * 通过坐标定位获取到的站点数据集合
 */
public class LocationStationBean extends BusBaseBean {
	private ArrayList<LocationStationData> data;
	
	
	public ArrayList<LocationStationData> getData() {
		return data;
	}
	public void setData(ArrayList<LocationStationData> data) {
		this.data = data;
	}
	
	/**
	 * 通过坐标定位获取到的站点数据实体类
	 */
	public class LocationStationData{
		/**
		 * A station whose coordinates were never set reads 0.0 for both, which is a valid
		 * coordinate and not a null marker.
		 */
		private double staLng;//站点经度坐标
		private double staLat;//站点纬度坐标
		private String staName;//站点名称
		private String staId;//站点ID
		
		public double getStaLng() {
			return staLng;
		}
		public void setStaLng(double staLng) {
			this.staLng = staLng;
		}
		public double getStaLat() {
			return staLat;
		}
		public void setStaLat(double staLat) {
			this.staLat = staLat;
		}
		public String getStaName() {
			return staName;
		}
		public void setStaName(String staName) {
			this.staName = staName;
		}
		public String getStaId() {
			return staId;
		}
		public void setStaId(String staId) {
			this.staId = staId;
		}
		
		
	}

}
