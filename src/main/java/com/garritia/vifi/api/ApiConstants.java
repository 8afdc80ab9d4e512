/*
 * URL, path and title constants for the network layer; API and HSCXAPI take the base URL and the
 * ad-event address from here.
 */
package com.garritia.vifi.api;

/**
 * Only API_URL_LOGIN is not final. API_URL_GET_USE_INFO copies its value when this class
 * initializes, so reassigning API_URL_LOGIN later leaves that URL unchanged.
 */
public class ApiConstants {

	public final static String API_STR_ONE_TITLE = "查公交";

	public final static String API_STR_GAME_TITLE = "华视游戏";
	/**
	 * <P>
	 * 用户接口前缀
	 * </P>
	 */
	public static String API_URL_LOGIN = "https://api.transit-wifi.example/um/antelop";

	public final static String POSTFIX_USER_LOGIN = "/user/login";

	/**
	 * <P>
	 * 网络接口前缀
	 * </P>
	 */
	public final static String API_URL_BASE = "https://api.transit-wifi.example";

	/**
	 * <P>
	 * 业务办理网络接口
	 * </P>
	 */
	public final static String API_URL_BUSINESS_STR = "http://biz.transit-wifi.example/lark";
	public final static String API_URL_PORTAL = "http://portal.coach-hotspot.example";
	public final static String API_URL_GAME_HOME = "http://games.arcade-partner.example/m";
	/**
	 * Joined with API_URL_ADEVENT inside API's adEvent annotation, so both must stay compile-time
	 * constants for that annotation to compile.
	 */
	public final static String API_URL_ADEVENT_BASE = "http://api.transit-wifi.example:15276";

	public final static String API_URL_ONE_HOME = "https://common.diditaxi.com.cn/general/webEntry?key=YOUR_DIDI_KEY&channel=YOUR_CHANNEL_ID&bizid=274";



	public final static String API_URL_BUS_LINE = "http://203.0.113.42/api/line";
	/**
	 * 引导页地址
	 */
	public final static String API_URL_GET_GUIDE = "/config/getGuideUrl";
	/**
	 * <P>
	 * 获取用户信息url配置
	 * </P>
	 */
	public final static String API_URL_GET_USE_INFO = API_URL_LOGIN + "/user/info/find?sid=";
	public final static String API_URL_ADEVENT = "/ad/event";
	public final static String API_URL_GET_NEVOL = "config/getNovelUrl";
}
