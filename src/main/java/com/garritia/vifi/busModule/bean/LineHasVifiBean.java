/*
 * Response for whether given lines have ViFi: the inherited status plus a list of line id and flag
 * pairs. check gives 1 only when status is "0" and the list has items, so callers can read
 * getData() without further checks.
 */
package com.garritia.vifi.busModule.bean;

import java.util.ArrayList;

/**
 * 线路是否有vifi信号 数据实体类
 */
public class LineHasVifiBean extends BusBaseBean {
	private ArrayList<LineHasVifiChild> data;

	public ArrayList<LineHasVifiChild> getData() {
		return data;
	}

	public void setData(ArrayList<LineHasVifiChild> data) {
		this.data = data;
	}

	public class LineHasVifiChild {
		private String lineId = "";
		/**
		 * Boxed Boolean, so an absent value stays null and fails if unboxed.
		 */
		private Boolean hasVifi;

		public String getLineId() {
			return lineId;
		}

		public void setLineId(String lineId) {
			this.lineId = lineId;
		}

		public Boolean getHasVifi() {
			return hasVifi;
		}

		public void setHasVifi(Boolean hasVifi) {
			this.hasVifi = hasVifi;
		}
	}
	
	// 1: 成功且有数据, 0: 无数据或状态非成功, -1: 对象或状态为空
	public static int check(LineHasVifiBean baseBean) {
		if (baseBean != null) {
			String status = baseBean.getStatus();
			if (status != null) {
				// For example, status "0" with an empty list gives 0, status "1" with items gives
				// 0, and a null status gives -1.
				if (status.equals("0")) {
					if (baseBean.getData() != null
							&& baseBean.getData().size() > 0) {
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
