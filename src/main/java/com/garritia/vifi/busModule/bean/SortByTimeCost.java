/*
 * Comparator that sorts BusAliveData by ascending time cost and returns -1, 0 or 1 from explicit
 * comparisons instead of subtracting the two values.
 */
package com.garritia.vifi.busModule.bean;

import java.util.Comparator;

/**
 * 排序 按照时间花费
 */
public class SortByTimeCost implements Comparator<BusAliveBean.BusAliveData>{

	@Override
	public int compare(BusAliveBean.BusAliveData lhs, BusAliveBean.BusAliveData rhs) {
		int result = 0;

		if (lhs.getTimeCost() > rhs.getTimeCost()) {
			result = 1;
		} else if(lhs.getTimeCost()<rhs.getTimeCost()){
			result = -1;
		} else {
			// Equal costs give 0, so a stable sort such as Collections.sort keeps such entries in
			// their original order.
			result = 0;
		}
		
		return result;
	}

}
