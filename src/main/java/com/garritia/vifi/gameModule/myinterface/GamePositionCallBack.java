/*
 * Lets a view report a tapped child either as its position or as the GameResGameListData behind
 * it.
 */
package com.garritia.vifi.gameModule.myinterface;

import com.garritia.vifi.gameModule.model.GameResGameListData;

/**
 * 自定义点击图片回调
 */
public interface GamePositionCallBack {
    /**
     * 当子item被点击时调用此方法，通知点击事件
     */
    public void onPosition(int position);              //点击位置的回调方法
    public void onGameRes(GameResGameListData gameListData);  //点击返回的游戏数据

}
