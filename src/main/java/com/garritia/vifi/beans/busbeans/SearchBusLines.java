/*
 * Model of a bus line search result nested three levels deep: the result holds a list of lines,
 * and each line holds its direction details. CheckBean turns the result into 1, 0 or -1, so
 * callers branch on one int. Every level is Serializable, and the inner classes are non-static.
 * Serializing a SearchData therefore also writes its enclosing SearchBusLines, and a ChildData
 * writes its SearchData, so each enclosing class must stay Serializable.
 */
package com.garritia.vifi.beans.busbeans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公交线路搜索结果：{"data":[{"lineId","lineName","realTime":"true",...}]}。
 * SearchData is an inner class (callers write {@code new SearchBusLines().new SearchData()}), and
 * it travels in Intent extras, so the outer class is Serializable too.
 */
public class SearchBusLines implements Serializable {

    private static final long serialVersionUID = 4416733295880218245L;

    private ArrayList<SearchData> data;

    public ArrayList<SearchData> getData() {
        return data;
    }

    public void setData(ArrayList<SearchData> data) {
        this.data = data;
    }

    /**
     * 1: 有线路数据, 0: 线路列表为空, -1: 对象或列表为空
     */
    public static int CheckBean(SearchBusLines bean) {
        // The null tests come first, so size() is never called on a null list. For example, a list
        // of 3 lines returns 1 and an empty list returns 0.
        if (bean == null || bean.getData() == null) {
            return -1;
        }
        return bean.getData().size() > 0 ? 1 : 0;
    }

    /**
     * Each line's String fields start empty, so an absent key reads "". detail has no initializer
     * and stays null until set.
     */
    public class SearchData implements Serializable {

        private static final long serialVersionUID = -1869354731092667823L;

        private String lineId = "";
        private String lineName = "";
        private String staId = "";
        private String staName = "";
        /** 是否有VIFI */
        private Boolean isHasVifi = false;
        /** 是否有实时数据，"true"/"false" */
        private String realTime = "";
        /** 票价 */
        private String fare = "";
        /** 上下行信息 */
        private ArrayList<ChildData> detail;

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

        public String getStaId() {
            return staId;
        }

        public void setStaId(String staId) {
            this.staId = staId;
        }

        public String getStaName() {
            return staName;
        }

        public void setStaName(String staName) {
            this.staName = staName;
        }

        /**
         * A boxed Boolean that starts as false. After setIsHasVifi(null) the getter returns null,
         * and unboxing that into a boolean throws NullPointerException.
         */
        public Boolean getIsHasVifi() {
            return isHasVifi;
        }

        public void setIsHasVifi(Boolean isHasVifi) {
            this.isHasVifi = isHasVifi;
        }

        /**
         * A string flag, so test it with "true".equals(getRealTime()). With that test the empty
         * default counts as no real-time data.
         */
        public String getRealTime() {
            return realTime;
        }

        public void setRealTime(String realTime) {
            this.realTime = realTime;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        /**
         * Unlike the String fields, this is null until set, so iterate only after a null check.
         */
        public ArrayList<ChildData> getDetail() {
            return detail;
        }

        public void setDetail(ArrayList<ChildData> detail) {
            this.detail = detail;
        }

        /**
         * Non-static like SearchData, so each instance holds its enclosing SearchData; create one
         * with searchData.new ChildData().
         */
        public class ChildData implements Serializable {

            private static final long serialVersionUID = 2754419935386212540L;

            /** 方向 */
            private String direction = "";
            private String startStaName = "";
            private String endStaName = "";
            private String startTime = "";
            private String endTime = "";

            public String getDirection() {
                return direction;
            }

            public void setDirection(String direction) {
                this.direction = direction;
            }

            public String getStartStaName() {
                return startStaName;
            }

            public void setStartStaName(String startStaName) {
                this.startStaName = startStaName;
            }

            public String getEndStaName() {
                return endStaName;
            }

            public void setEndStaName(String endStaName) {
                this.endStaName = endStaName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
