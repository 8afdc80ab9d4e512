/*
 * One recently played game: id, name and icon for display, a type code, the player's rank in that
 * game and a run-environment code. It also carries address, package-name and version strings, all
 * filled through setters.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：最近玩过的一个游戏（types 1 为竞技类，显示当前排名）
 */
public class GameLastGameInfo {
    private int id;
    private String name;
    private String icon;
    private int types;
    /**
     * The class comment ties showing this rank to types 1. For other types the value is carried
     * along unused by this class.
     */
    private int rank;
    private int runEnv;
    private String address;
    /**
     * Spelled packetages, the same as in GameInfo and GameResGameListData, so the property name
     * matches across all three.
     */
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

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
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
