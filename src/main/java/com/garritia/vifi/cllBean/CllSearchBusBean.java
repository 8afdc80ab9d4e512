/*
 * Holds a bus-search reply: a data body with the stops that were searched for and the lines
 * serving them. The Check helper grades a reply by whether it contains any lines. Contentdata,
 * StopListBean and LineListBean are plain getter and setter holders. Contentdata and StopListBean
 * are inner classes, so each instance is tied to an enclosing CllSearchBusBean. LineListBean is
 * static and can be created on its own.
 */
package com.garritia.vifi.cllBean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class CllSearchBusBean implements Serializable{

    /**
     * 车次信息
     */
    private Contentdata data;

    /**
     * Null until setData is called.
     */
    public Contentdata getData() {
        return data;
    }

    public void setData(Contentdata data) {
        this.data = data;
    }

    /**
     * data:
     * 数据体：
     * stopList：要搜索停车站信息
     * lineList：停由这些站点的线路信息
     * @return
     * 1：线路列表不为空
     * -1：数据为空或线路列表为空引用
     * 0：其他情况
     */
    public static int Check(CllSearchBusBean cllSearchBusBean){
        // Result starts at 0 and changes only in the decisive cases: a null bean or a null line
        // list gives -1, and a non-empty line list gives 1. A bean whose data is null, or whose
        // line list is empty, stays at 0. Example: data holding an empty lineList returns 0, and
        // one line returns 1.
        int result = 0;
        if(cllSearchBusBean != null){
            if(cllSearchBusBean.getData() != null){
                // The line list is read only after the bean and data checks above, so these
                // chained getData() calls cannot throw.
                if(cllSearchBusBean.getData().getLineList() != null){
                    if(cllSearchBusBean.getData().getLineList().size() > 0){
                        result = 1;
                    }
                }else {
                    result = -1;
                }
            }
        }else {
            result = -1;
        }

        return result;
    }

    /**
     * 数据体
     */
    public class Contentdata implements Serializable{
        /**
         * Both lists start empty in the constructor, so the getters return non-null unless a
         * setter was given null.
         */
        private ArrayList<StopListBean> stopList;
        /**
         * Check's result of 1 depends only on this list; stopList is never examined there.
         */
        private ArrayList<LineListBean> lineList;

        public Contentdata(){
            stopList = new ArrayList<StopListBean>();
            lineList = new ArrayList<LineListBean>();
        }

        public ArrayList<LineListBean> getLineList() {
            return lineList;
        }

        public void setLineList(ArrayList<LineListBean> lineList) {
            this.lineList = lineList;
        }

        public ArrayList<StopListBean> getStopList() {
            return stopList;
        }

        public void setStopList(ArrayList<StopListBean> stopList) {
            this.stopList = stopList;
        }
    }

    /**
     * 要搜索的停车站信息
     */
    public class StopListBean implements Serializable{
        /**
         * lineNum:
         * 该车站一共有多少条线路经过
         * stationId:
         * 车站id
         * stationName:
         * 车站名称
         */
        private int lineNum;

        private String stationId;

        private String stationName;

        public int getLineNum() {
            return lineNum;
        }

        public void setLineNum(int lineNum) {
            this.lineNum = lineNum;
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
     * 线路信息
     */
    public static class LineListBean implements Serializable{
        /**
         * direction：
         * 发车方向
         * endStopName
         * 终点站名称
         */
        private int direction;

        private String endStopName;

        private String lineId;

        private String lineName;

        private String lineNo;

        private String startStopName;

        private String stationId;

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getEndStopName() {
            return endStopName;
        }

        public void setEndStopName(String endStopName) {
            this.endStopName = endStopName;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getLineNo() {
            return lineNo;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public String getStartStopName() {
            return startStopName;
        }

        public void setStartStopName(String startStopName) {
            this.startStopName = startStopName;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }
    }

}
