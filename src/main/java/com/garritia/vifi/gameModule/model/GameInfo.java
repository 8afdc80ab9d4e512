/*
 * Game details for the header of a leaderboard page: id, name, icon, a count num, description, the
 * int codes types and runEnv, and the packetages and version strings. The class comment names id,
 * packetages and version as what a challenge uses to start the game. Those three therefore need to
 * be set before a challenge is launched from this object. Int fields read 0 and strings read null
 * until set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：排行榜页头部的游戏信息（挑战时按 id/packetages/version 启动游戏）
 */
public class GameInfo {
    private int id;
    private String name;
    private String icon;
    private int num;
    private String description;
    private int types;
    private int runEnv;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
