/*
 * Response that holds a device's bus lines under data.busLineList. The response code comes from
 * ResponseBaseBean, and isDataValid checks both success and a non-empty list.
 */
package com.garritia.vifi.networking.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

import java.util.List;

/**
 * 设备所在公交线路：{"code":"SUCCESS","data":{"busLineList":[{"busLineName":"..."}]}}
 */
public class BusLineResultBean extends ResponseBaseBean {

    private BusLineData data;

    public BusLineData getData() {
        return data;
    }

    public void setData(BusLineData data) {
        this.data = data;
    }

    /**
     * 返回成功且至少有一条线路时有效，调用方读取第一条线路
     */
    public boolean isDataValid() {
        // Each null check comes before the dereference it guards, so a missing data or list
        // returns false instead of throwing. SUCCESS and getCode are inherited from
        // ResponseBaseBean.
        return SUCCESS.equals(getCode()) && data != null && data.getBusLineList() != null
                && !data.getBusLineList().isEmpty();
    }

    public static class BusLineData {
        private List<BusLine> busLineList;

        public List<BusLine> getBusLineList() {
            return busLineList;
        }

        public void setBusLineList(List<BusLine> busLineList) {
            this.busLineList = busLineList;
        }
    }

    public static class BusLine {
        private String busLineName;

        public String getBusLineName() {
            return busLineName;
        }

        public void setBusLineName(String busLineName) {
            this.busLineName = busLineName;
        }
    }
}
