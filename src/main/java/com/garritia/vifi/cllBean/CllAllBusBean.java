/*
 * Serializable holder for the busesDetail response, nested as CllAllBusBean, JsonrBean, DataBean,
 * and a list of BusesInfo that each hold TravelsInfoBean entries. Field names mirror the keys of
 * the documented response. Callers use Check to tell a bus list that is present from a missing one
 * before reading getBuses.
 */
package com.garritia.vifi.cllBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路上的实时车辆信息（busesDetail 接口）
 * <p>
 * 返回体：{"jsonr":{"status":"00","data":{"buses":[{busId,order,state,lat,lng,travels:[{travelTime}]}]}}}
 * order：车辆所在或驶向的站序；state：1 已到站，0 在途中；lat/lng 为 gcj02 坐标；
 * travelTime：到目标站所需秒数。
 */
@SuppressWarnings("serial")
public class CllAllBusBean implements Serializable {

    private JsonrBean jsonr;

    public JsonrBean getJsonr() {
        return jsonr;
    }

    public void setJsonr(JsonrBean jsonr) {
        this.jsonr = jsonr;
    }

    /**
     * 1：车辆列表存在（可以为空列表，表示暂无发车）
     * -1：数据为空
     */
    public static int Check(CllAllBusBean cllAllBusBean) {
        // Follows the chain from the bean through jsonr and data to buses and stops at the first
        // null. status is never consulted, so a non-"00" status that still has a list yields 1.
        int result = -1;
        if (cllAllBusBean != null && cllAllBusBean.getJsonr() != null
                && cllAllBusBean.getJsonr().getData() != null
                && cllAllBusBean.getJsonr().getData().getBuses() != null) {
            result = 1;
        }
        return result;
    }

    public static class JsonrBean implements Serializable {
        private String status;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the response has no buses, which Check reports as -1; an empty list means no
         * buses have departed.
         */
        private ArrayList<BusesInfo> buses;

        public ArrayList<BusesInfo> getBuses() {
            return buses;
        }

        public void setBuses(ArrayList<BusesInfo> buses) {
            this.buses = buses;
        }
    }

    /**
     * 单辆车
     */
    public static class BusesInfo implements Serializable {
        private String busId;
        private int order;
        private int state;
        private double lat;
        private double lng;
        private ArrayList<TravelsInfoBean> travels;

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        /**
         * Creates and stores an empty list on first access when none was parsed, so callers can
         * iterate without a null check; later calls return that same list.
         */
        public ArrayList<TravelsInfoBean> getTravels() {
            if (travels == null) {
                travels = new ArrayList<TravelsInfoBean>();
            }
            return travels;
        }

        public void setTravels(ArrayList<TravelsInfoBean> travels) {
            this.travels = travels;
        }
    }

    /**
     * 到站预计
     */
    public static class TravelsInfoBean implements Serializable {
        /**
         * Seconds to the target stop, e.g. 150 means two and a half minutes.
         */
        private int travelTime;

        public int getTravelTime() {
            return travelTime;
        }

        public void setTravelTime(int travelTime) {
            this.travelTime = travelTime;
        }
    }
}
