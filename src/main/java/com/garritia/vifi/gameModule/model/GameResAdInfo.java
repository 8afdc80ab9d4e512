/*
 * One carousel item: its own id, the id of the game it points to, an image string, and the package
 * name and version of that game.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：游戏中心广告轮播的一项
 */
public class GameResAdInfo {
    private int id;
    private int gameId;
    private String img;
    private String packetages;
    /**
     * Called gameVersion here, while GameInfo and GameResGameListData call the matching field
     * version, so copying between them maps it by hand.
     */
    private String gameVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPacketages() {
        return packetages;
    }

    public void setPacketages(String packetages) {
        this.packetages = packetages;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
