/*
 * Carries the nearest-bus response for a stop: the shared status and time from BusBaseBean plus a
 * list of buses. Each bus has its arrival time, its distance in stops and metres, and its
 * position. check reduces a response to one of three codes, so callers can tell a usable list from
 * an empty one and from a missing one.
 */
package com.garritia.vifi.busModule.bean;

import java.util.ArrayList;

/**
 * 站点最近车辆（到站时间、距离）数据实体类
 */
public class BusAliveBean extends BusBaseBean {
	private ArrayList<BusAliveData> data;

	public ArrayList<BusAliveData> getData() {
		return data;
	}

	public void setData(ArrayList<BusAliveData> data) {
		this.data = data;
	}

	public static class BusAliveData {
		private String busId = "";
		private long timeCost;// 到站耗时（秒），负数表示已过站
		private int disByStaCount;// 距离站数
		private double disByMetre;// 距离米数
		private int busNum;// 车辆数
		private String posByStaIndex = "";// 车辆所在站序，如 "3>4"
		/**
		 * Boxed, so it stays null when it is never set, unlike the primitive fields, which default
		 * to 0.
		 */
		private Boolean hasVifi;

		public String getBusId() {
			return busId;
		}

		public void setBusId(String busId) {
			this.busId = busId;
		}

		public long getTimeCost() {
			return timeCost;
		}

		public void setTimeCost(long timeCost) {
			this.timeCost = timeCost;
		}

		public int getDisByStaCount() {
			return disByStaCount;
		}

		public void setDisByStaCount(int disByStaCount) {
			this.disByStaCount = disByStaCount;
		}

		public double getDisByMetre() {
			return disByMetre;
		}

		public void setDisByMetre(double disByMetre) {
			this.disByMetre = disByMetre;
		}

		public int getBusNum() {
			return busNum;
		}

		public void setBusNum(int busNum) {
			this.busNum = busNum;
		}

		public String getPosByStaIndex() {
			return posByStaIndex;
		}

		public void setPosByStaIndex(String posByStaIndex) {
			this.posByStaIndex = posByStaIndex;
		}

		public Boolean getHasVifi() {
			return hasVifi;
		}

		public void setHasVifi(Boolean hasVifi) {
			this.hasVifi = hasVifi;
		}
	}

	// 1: 成功且有数据, 0: 无数据或状态非成功, -1: 对象或状态为空
	public static int check(BusAliveBean baseBean) {
		// For example, status "0" with two buses gives 1, and status "0" with a null or empty list
		// gives 0. Status "1" gives 0, and a null status gives -1.
		if (baseBean != null) {
			String status = baseBean.getStatus();
			if (status != null) {
				if (status.equals("0")) {
					if (baseBean.getData() != null && baseBean.getData().size() > 0) {
						return 1;
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
}
