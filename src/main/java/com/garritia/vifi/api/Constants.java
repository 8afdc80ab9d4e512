/*
 * Integer event codes, each an offset from EVENT_BEGIN.
 */
package com.garritia.vifi.api;

/**
 * 常量配置
 */
public class Constants {

	/**
	 * Offsets step by 10, so EVENT_REFRESH_DATA is 266 and EVENT_NETWORK_NO_WORK is 306.
	 */
	public static final int EVENT_BEGIN = 256;

	public static final int EVENT_REFRESH_DATA = EVENT_BEGIN + 10;
	public static final int EVENT_LOAD_MORE_DATA = EVENT_BEGIN + 20;
	public static final int EVENT_START_PLAY_MUSIC = EVENT_BEGIN + 30;
	public static final int EVENT_STOP_PLAY_MUSIC = EVENT_BEGIN + 40;
	public static final int EVENT_NETWORK_NO_WORK = EVENT_BEGIN + 50;	//网络请求失败

}
