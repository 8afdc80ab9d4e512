/*
 * Holds two boolean requests, to play a game and to open app details for download, in one shared
 * instance that getInstance creates on first use. Callers set a flag, others check it with the is
 * methods, and clearActions resets both to false.
 */
package com.garritia.vifi.tools;

// 动作直接传输类
public class ActionBridge {
	private static ActionBridge instance;
	private boolean needToPlayGame = false; // 是否需要跳转到游戏
	private boolean needToDownloadApp = false; // 是否需要跳转到应用详情

	private ActionBridge() {

	}

	public static ActionBridge getInstance() {
		if (instance == null) {
			instance = new ActionBridge();
		}
		return instance;
	}

	/**
	 * 是否需要跳转到游戏
	 */
	public boolean isNeedToPlayGame() {
		return needToPlayGame;
	}

	public void setNeedToPlayGame(boolean needToPlayGame) {
		this.needToPlayGame = needToPlayGame;
	}

	/**
	 * 是否需要跳转到下载应用
	 */
	public boolean isNeetToDownloadApp() {
		return needToDownloadApp;
	}

	public void setNeedToDownloadApp(boolean needToDownloadApp) {
		this.needToDownloadApp = needToDownloadApp;
	}

	public void clearActions() {
		needToPlayGame = false;
		needToDownloadApp = false;
	}
}
