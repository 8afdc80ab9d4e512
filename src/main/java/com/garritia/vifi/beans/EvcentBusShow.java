/*
 * Carries one message string, fixed at construction, with no accessor for it.
 */
package com.garritia.vifi.beans;

/**
 * 查公交地图显示定位
 */
public class EvcentBusShow {

    private String msg;

    public EvcentBusShow(String msg) {
        this.msg = msg;
    }
}
