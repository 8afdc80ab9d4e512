/*
 * Holds integer event codes that start at 256 and step by ten, for refresh, load more, and
 * starting or stopping music play.
 */
package com.garritia.vifi.connection;

public class Constants {
    public static final int EVENT_BEGIN = 256;
    public static final int EVENT_REFRESH_DATA = 266;// "刷新"
    public static final int EVENT_LOAD_MORE_DATA = 276;// "加载更多"
    public static final int EVENT_START_PLAY_MUSIC = 286;// "播放"
    public static final int EVENT_STOP_PLAY_MUSIC = 296;// "停止播放"
}
