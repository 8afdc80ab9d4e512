/*
 * Holds a cached route's start and end names together with each end's latitude and longitude, all
 * kept as strings. Access goes through plain getters and setters with no checks, so a field that
 * was never set reads as null.
 */
package com.garritia.vifi.busModule.routePlanning.bean;

/**
 * @Description 路线缓存的实体类
 */

public class RouPlaCacheBean {
    //起点
    private String start;
    //终点
    private String end;

    public  String getStart(){

       return start;
    }

    /**
     * The setters assign their argument as given, without trimming or validation, so empty or null
     * values are stored unchanged.
     */
    public  void  setStart(String strStart){

        start = strStart;
    }

    public  String getEnd(){

        return end;
    }

    public  void  setEnd(String strEnd){

        end = strEnd;
    }

    //起点的纬度
    private  String stLat;
    //起点的经度
    private  String stLon;
    //终点的纬度
    private  String enLat;
    //终点的经度
    private  String enLon;

    public  String getStLat(){

        return  stLat;
    }

    public  void setStLat(String strStLat){

        stLat = strStLat;
    }

    public  String getStLon(){

        return  stLon;
    }

    public  void setStLon(String strStLon){

        stLon = strStLon;
    }

    public  String getEnLat(){

        return enLat;
    }

    public  void setEnLat(String strEnLat){

        enLat = strEnLat;
    }

    public  String getEnLon(){

        return  enLon;
    }

    public  void setEnLon(String strEnLon){

        enLon = strEnLon;
    }
}
