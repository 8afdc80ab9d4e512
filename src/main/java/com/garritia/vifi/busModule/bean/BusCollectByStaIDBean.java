/*
 * Groups the saved lines under the stop they were saved at, identified by stationId. Being
 * Serializable, it can be put in an Intent extra.
 */
package com.garritia.vifi.busModule.bean;

import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按站点分组的收藏线路：一个站点及在该站收藏的全部线路
 */
@SuppressWarnings("serial")
public class BusCollectByStaIDBean implements Serializable {
    private String stationId;
    private String stationName;
    /**
     * Null until set. Serializing the bean also serializes every element, so the element type must
     * be serializable too.
     */
    private ArrayList<CllBusHomeCacaheBean> data;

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

    public ArrayList<CllBusHomeCacaheBean> getData() {
        return data;
    }

    public void setData(ArrayList<CllBusHomeCacaheBean> data) {
        this.data = data;
    }
}
