/*
 * Serializable holder for the lineDetail response. DataBean carries the line's fields, its stop
 * list and the ids of the opposite-direction lines. Check tells missing data apart from an empty
 * stop list. StopListBean is an inner, non-static class, so each stop holds a reference to an
 * outer CllBusStationInfo and can only be created through one. The other nested classes are
 * static.
 */
package com.garritia.vifi.cllBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路详情：站点列表及反向线路（lineDetail 接口）
 * <p>
 * 返回体：{"data":{"lineId","lineNo","lineName","direction","startStopName","endStopName","firstTime",
 * "lastTime","price","stopsNum","stopList":[{"order","stationId","stationName"}],"oppositeList":[{"lineId"}]}}
 * labelType 不来自接口，收藏时由客户端写入。
 */
@SuppressWarnings("serial")
public class CllBusStationInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 1：站点列表不为空
     * 0：站点列表为空
     * -1：数据为空
     */
    public static int Check(CllBusStationInfo cllBusStationInfo) {
        // Stays -1 if the bean, data or stopList is null; otherwise it yields 1 or 0 by list size,
        // e.g. 12 stops give 1 and an empty list gives 0.
        int result = -1;
        if (cllBusStationInfo != null && cllBusStationInfo.getData() != null
                && cllBusStationInfo.getData().getStopList() != null) {
            result = cllBusStationInfo.getData().getStopList().size() > 0 ? 1 : 0;
        }
        return result;
    }

    public static class DataBean implements Serializable {
        private String lineId;
        private String lineNo;
        private String lineName;
        /**
         * Kept as an int that this class gives no meaning to; an absent value reads as 0.
         */
        private int direction;
        private String startStopName;
        private String endStopName;
        private String firstTime;
        private String lastTime;
        /**
         * Kept as text, so it is shown as received, with no numeric parsing.
         */
        private String price;
        private int stopsNum;
        /**
         * Null in a freshly parsed bean, since only the client sets it when saving a favourite.
         */
        private String labelType;
        /**
         * Null if the response has no stopList; unlike CllAllBusBean.BusesInfo.getTravels, the
         * getter does not replace null with an empty list.
         */
        private ArrayList<StopListBean> stopList;
        /**
         * Each entry carries only a lineId; a line with no opposite direction may come back null
         * or empty, and callers must handle both cases.
         */
        private ArrayList<OppositeListBean> oppositeList;

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineNo() {
            return lineNo;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getStartStopName() {
            return startStopName;
        }

        public void setStartStopName(String startStopName) {
            this.startStopName = startStopName;
        }

        public String getEndStopName() {
            return endStopName;
        }

        public void setEndStopName(String endStopName) {
            this.endStopName = endStopName;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStopsNum() {
            return stopsNum;
        }

        public void setStopsNum(int stopsNum) {
            this.stopsNum = stopsNum;
        }

        public String getLabelType() {
            return labelType;
        }

        public void setLabelType(String labelType) {
            this.labelType = labelType;
        }

        public ArrayList<StopListBean> getStopList() {
            return stopList;
        }

        public void setStopList(ArrayList<StopListBean> stopList) {
            this.stopList = stopList;
        }

        public ArrayList<OppositeListBean> getOppositeList() {
            return oppositeList;
        }

        public void setOppositeList(ArrayList<OppositeListBean> oppositeList) {
            this.oppositeList = oppositeList;
        }
    }

    /**
     * 站点（非静态内部类：new CllBusStationInfo().new StopListBean()）
     */
    public class StopListBean implements Serializable {
        /**
         * Because the class is inner, serializing a stop also serializes the enclosing
         * CllBusStationInfo through the hidden outer reference, which works because the outer
         * class is Serializable.
         */
        private int order;
        private String stationId;
        private String stationName;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }
    }

    /**
     * 反方向线路
     */
    public static class OppositeListBean implements Serializable {
        /**
         * Only the id is given here; the opposite line's stops are not part of this entry.
         */
        private String lineId;

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }
    }
}
