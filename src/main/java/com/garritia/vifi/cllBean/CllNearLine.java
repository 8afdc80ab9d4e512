/*
 * Holds the nearby-stations response as a serializable bean. data is a list of NearStationBean
 * entries, each with a station id, a name and an integer distance. Callers run the static Check on
 * a parsed response to sort it into one of three cases before they read the list.
 */
package com.garritia.vifi.cllBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 周围站台信息（nearStations 接口）
 * <p>
 * 返回体：{"data":[{"stationId":"...","stationName":"...","distance":...}]}
 */
@SuppressWarnings("serial")
public class CllNearLine implements Serializable {

    /**
     * Null when the response had no data field; Check tells this case apart from an empty list.
     */
    private ArrayList<NearStationBean> data;

    public ArrayList<NearStationBean> getData() {
        return data;
    }

    public void setData(ArrayList<NearStationBean> data) {
        this.data = data;
    }

    /**
     * 1：周围有站台
     * 0：站台列表为空
     * -1：数据为空
     */
    public static int Check(CllNearLine cllNearLine) {
        // Starts at -1, so a null bean or a null list keeps that value. For example, a list of 3
        // stations gives 1 and an empty list gives 0.
        int result = -1;
        if (cllNearLine != null && cllNearLine.getData() != null) {
            result = cllNearLine.getData().size() > 0 ? 1 : 0;
        }
        return result;
    }

    public static class NearStationBean implements Serializable {
        private String stationId;
        private String stationName;
        private int distance;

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

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
