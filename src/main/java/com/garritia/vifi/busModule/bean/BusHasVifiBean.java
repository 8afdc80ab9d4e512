/*
 * Response for whether given buses carry a ViFi signal: the status inherited from BusBaseBean plus
 * a list of bus id and flag pairs. check sorts a parsed response into three outcomes, and only a
 * result of 1 means the data list can be read.
 */
package com.garritia.vifi.busModule.bean;

import java.util.ArrayList;

/**
 * 公交是否有vifi信号 数据实体类
 */
public class BusHasVifiBean extends BusBaseBean {
	//公交信息数据实体类
	private ArrayList<HasVifiBean> data;
	
	public ArrayList<HasVifiBean> getData() {
		return data;
	}

	public void setData(ArrayList<HasVifiBean> data) {
		this.data = data;
	}
	
	public class HasVifiBean {
		private String busId="";
		/**
		 * Boxed, so it stays null when the field is absent, while busId defaults to "".
		 */
		private Boolean hasVifi;
		
		public String getBusId() {
			return busId;
		}
		public void setBusId(String busId) {
			this.busId = busId;
		}
		public Boolean getHasVifi() {
			return hasVifi;
		}
		public void setHasVifi(Boolean hasVifi) {
			this.hasVifi = hasVifi;
		}
	}
	
	// 1: 成功且有数据, 0: 无数据或状态非成功, -1: 对象或状态为空
	public static int check(BusHasVifiBean baseBean){
		if (baseBean != null) {
			String status = baseBean.getStatus();
			if(status != null){
				// Status "0" counts as success; a null data list and an empty one both give 0.
				if (status.equals("0")) {
					if (baseBean.getData() != null && baseBean.getData().size() > 0) {
						return 1;
					}else{
						return 0;
					}
				}else{
					return 0;
				}
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
}
