package com.garritia.vifi.busModule.bean;

/**
 * 同一站点、同一状态（到站 1 / 途中 0）上重叠的车辆数
 */
public class OverlapBusBean {
    private int num;
    private int state;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
