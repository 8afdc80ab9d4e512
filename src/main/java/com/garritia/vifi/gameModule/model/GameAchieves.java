/*
 * One achievement of a player: its name and a flag marking whether it is the title the player
 * shows right now.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：玩家的一个成就（current 为当前展示的称号）
 */
public class GameAchieves {
    private String name;
    private boolean current;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
