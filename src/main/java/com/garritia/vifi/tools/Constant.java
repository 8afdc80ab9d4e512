/*
 * Collects app-wide constants: a work position index, a cipher key, cache file and cache key
 * names, the package name, and the server endpoint URLs built from one root.
 */
package com.garritia.vifi.tools;

public class Constant {
    public static final int WORK_POSITION = 1;

    public static final String DES3_SECRET_KEY = "REPLACE_WITH_DES3_KEY_24";

    public static final String ANDROID_CACHE_FILE_NAME = "VSG3-APP-CACHE"; //缓存文件名

    public static final String PACKAGE_NAME = "app.vsg3.com.hsgame";

    //缓存常量
    public static class CacheConstant {
        public static final String TOKEN = "VSG3-APP-PASSWORD";
        // 账号存储Tag
        public static final String USERNAME = "VSG3-APP-USERNAME";
        // 密码存储Tag
        public static final String PASSWORD = "VSG3-APP-PASSWORD";
    }

    /**
     * The root has no trailing slash and every path appended below begins with one, so changing
     * this value moves every endpoint, including the update check.
     */
    public static final String API_URL_ROOT = "http://192.168.10.204";  //接口URL跟目录

    public static final String API_URL_PASSPORT_LOGIN = API_URL_ROOT + "/hsg/login.php";  //登录接口

    public static final String API_URL_PASSPORT_REGISTER = API_URL_ROOT + "/hsg/register.php";  //注册接口

    public static final String API_URL_HOME_PAGE_BANNER = API_URL_ROOT + "/json.php";  //首页banner

    public static final String API_URL_HOT_GAME_RANK = API_URL_ROOT + "/hsg/hot_games.php";  //热门游戏排行

    public static final String API_URL_HOT_GAME_LIST = API_URL_ROOT + "/hsg/hot_game.php";  //热门游戏列表

    public static final String API_URL_GOOD_GAME = API_URL_ROOT + "/hsg/good_game.php";

    public static final String API_URL_HOT_LIBAOS = API_URL_ROOT + "/hsg/hot_libaos.php";  //热门礼包列表

    public static final String CACHE = "cache";
    /*
    版本升级
     */
    public static final String UPDATE_URL = API_URL_ROOT + "/hsg/update.txt";  //版本升级监测url

}
