/*
 * Groups one GameInfo with the list of GameRankPlayerInfo entries that belong to it. setPlayer
 * keeps the caller's own ArrayList, so later changes to that list show through getPlayer.
 */
package com.garritia.vifi.gameModule.model;

import java.util.ArrayList;

/**
 * 功能：用户分数信息的Bean类,封装【game，player->GameRankPlayerInfo.java】
 */
public class GameHasvsRankInfo {
    private GameInfo game;
    private ArrayList<GameRankPlayerInfo> player;

    public GameInfo getGame() {
        return game;
    }

    public void setGame(GameInfo game) {
        this.game = game;
    }


    public ArrayList<GameRankPlayerInfo> getPlayer() {
        return player;
    }

    public void setPlayer(ArrayList<GameRankPlayerInfo> player) {
        this.player = player;
    }
}
