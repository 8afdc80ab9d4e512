/*
 * One game entry in a game list: id, name, a count num, description and icon for display, the int
 * codes types and runEnv, and address, package-name and version strings. Being Serializable, a
 * chosen entry can be handed between components as a whole object.
 */
package com.garritia.vifi.gameModule.model;

import java.io.Serializable;

/**
 * 功能：游戏列表中一个游戏的信息（runEnv 0 网页游戏 / 1 SDK游戏；types 0 立即玩耍 / 1 加入战斗）
 */
public class GameResGameListData implements Serializable {
    /**
     * Pinned so serialized copies stay compatible across builds while the fields keep their names
     * and types.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int num;
    private String description;
    private String icon;
    /**
     * The class comment labels only 0 and 1. Any other value falls outside both labels, so code
     * branching on it should decide what a third value does.
     */
    private int types;
    /**
     * Likewise only 0 and 1 are labelled. A switch on this field needs its own default for
     * anything else.
     */
    private int runEnv;
    private String address;
    private String packetages;
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getRunEnv() {
        return runEnv;
    }

    public void setRunEnv(int runEnv) {
        this.runEnv = runEnv;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPacketages() {
        return packetages;
    }

    public void setPacketages(String packetages) {
        this.packetages = packetages;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
