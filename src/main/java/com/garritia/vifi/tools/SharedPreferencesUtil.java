/*
 * Persists app settings and cached server data in several private SharedPreferences files. The
 * fixed-purpose accessors open their own named file from the application context on every call.
 * The generic key/value, list and object helpers, and the first-launch flags, instead share one
 * lazily opened handle to the "config" file, held in a static field and filled by whichever of
 * them runs first. Beans are stored as JSON strings via Parse and read back with
 * Parse.getDataFromJson, while lists go through CommonTools serialization. Every write calls
 * commit(), so the write finishes on the calling thread.
 */
package com.garritia.vifi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.buschat.utils.L;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存和获取SharedPreferences内容的工具类
 */
public class SharedPreferencesUtil {
    /**
     * Logger used when a saved profile's head picture is replaced on read.
     */
    private static final L logger = new L(SharedPreferencesUtil.class);
    public static final String CONNECTION_TIMES_RECORD = "connection_times_record";
    /**
     * Separator for joined strings. ESC_CONNECTOR is the same pipe escaped, which is the form a
     * regular expression such as the one String.split takes needs, because a bare pipe means
     * alternation there.
     */
    private static final String CONNECTOR = "|";
    private static final String ESC_CONNECTOR = "\\|";
    /**
     * Names passed to getSharedPreferences, each opening a separate private file. The package-name
     * file also uses its own name as the key of its single entry.
     */
    private static final String SHAREDPREFERENCE_APP_STATE = "sharedpreference_app_state";
    private static final String SHAREDPREFERENCE_URLBEAN = "sharedpreference_urlbean";
    private static final String SHAREDPREFERENCE_USERBEAN = "sharedpreference_userbean";
    private static final String SHAREDPREFERENCE_PACKAGE_NAME = "sharedpreference_package_name";
    private static final String SHAREDPREFERENCE_USERALLINFOBEAN = "sharedpreference_userallinfobean";
    private static final String SHAREDPREFERENCE_SIGNIN = "sharedpreference_signin";

    /**
     * Cached handle to the config file. The first generic helper or first-launch method to run
     * opens it with the context it was given, and later calls ignore their context and reuse it.
     * The per-purpose getters below return their own handles and never set this field.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * APP_STATE and SZT_STATE are keys inside the app-state file; CONFIG is the name of the file
     * behind the shared handle.
     */
    private static final String APP_STATE = "appstate";
    private static final String SZT_STATE = "sztstate";
    private static final String CONFIG = "config";

    /**
     * SCORE and FIRST_VIFI are keys in the config file; TASKBEAN is the key used in the signin
     * file.
     */
    private static final String SCORE = "score";
    private static final String FIRST_VIFI = "first_vifi";
    private static final String TASKBEAN = "TaskDataBean";//任务列表

    /**
     * Keys for the JSON of UserInfoBean and UserAllInfoDataBean, each stored in its own file.
     */
    private static final String USERBEAN = "userbean";
    private static final String USERALLINFOBEAN = "userallinfobean";

    /**
     * App-state file, opened from the application context. It holds the two status ints, the
     * location text and the nevol URL.
     */
    private static SharedPreferences getAPPStateSharedPreferences() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_APP_STATE, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    private static SharedPreferences getUrlBeanSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_URLBEAN, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    private static SharedPreferences getUserBeanSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_USERBEAN, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    private static SharedPreferences getPackageNamePreferences() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_PACKAGE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    private static SharedPreferences getUserAllInfoBeanSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_USERALLINFOBEAN, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * Task-list file. Although it is named for sign-in, it stores the TaskDataBean JSON.
     */
    private static SharedPreferences getTASKSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_SIGNIN, Context.MODE_PRIVATE);
        return sharedPreferences;
    }


    /**
     * 保存APP 工作状态
     */
    public static void saveAPPState(int isStart) {

        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_STATE, isStart);
        editor.commit();

    }

    /**
     * 获取APP 工作状态，默认为0
     */
    public static int getAPPState() {
        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();

        int appState = sharedPreferences.getInt(APP_STATE, 0);

        return appState;

    }

    /**
     * 保存深圳通 工作状态
     */
    public static void saveSZTState(int isStart) {

        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SZT_STATE, isStart);
        editor.commit();

    }

    /**
     * 获取深圳通 工作状态，默认为0
     */
    public static int getSZTState() {
        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();

        int appState = sharedPreferences.getInt(SZT_STATE, 0);

        return appState;

    }

    /**
     * Location text is stored exactly as given. Reads return an empty string before the first
     * save.
     */
    private static final String LOCATION_LL = "loadtion_ll";

    public static void saveLocation(String location_str) {

        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCATION_LL, location_str);
        editor.commit();

    }

    public static String getLocation() {
        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();

        String appState = sharedPreferences.getString(LOCATION_LL, "");

        return appState;

    }


    /**
     * Reads of the nevol URL return an empty string until saveNevolUrl has stored one.
     */
    private static final String NEVOL_URL = "nevol_url";

    public static void saveNevolUrl(String url_str) {

        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NEVOL_URL, url_str);
        editor.commit();

    }

    public static String getNevolUrl() {
        SharedPreferences sharedPreferences = getAPPStateSharedPreferences();

        String appState = sharedPreferences.getString(NEVOL_URL, "");

        return appState;

    }


    /**
     * 存储一个String数据
     */
    public static void saveStringData(Context context, String key, String value) {

        // Opens config lazily on first use. Once the shared handle exists, the context passed here
        // is not used.
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        sharedPreferences.edit().putString(key, value).commit();

    }

    /**
     * 获取一个String类型的数据
     */
    public static String getStringData(Context context, String key, String defValue) {

        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        return sharedPreferences.getString(key, defValue);

    }

    /**
     * 存储一个int数据
     */
    public static void saveIntData(String key, int value) {
        // Takes the application context itself, so callers pass only key and value. saveScore and
        // getSavedScore both go through this pair of methods.
        Context context = ViFiApplication.getContext();
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        sharedPreferences.edit().putInt(key, value).commit();

    }

    /**
     * 获取一个int类型的数据
     */
    public static int getIntData(String key, int defValue) {
        Context context = ViFiApplication.getContext();
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        return sharedPreferences.getInt(key, defValue);

    }

    /**
     * 存储一个boolean数据
     */
    public static void saveBooleanData(String key, Boolean value) {
        Context context = ViFiApplication.getContext();
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        sharedPreferences.edit().putBoolean(key, value).commit();

    }

    /**
     * 获取一个boolean类型的数据，默认为true
     */
    public static boolean getBooleanData(String key) {
        Context context = ViFiApplication.getContext();
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        // A missing key reads as true, so a flag that has never been saved behaves as set.
        return sharedPreferences.getBoolean(key, true);

    }

    /**
     * saveListData与getListData为一对，将list序列化为字符串后存入SharedPreferences
     */
    public static <T> void saveListData(Context context, String key,
                                        List<T> value) {

        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        try {

            SharedPreferences.Editor edit = sharedPreferences.edit();
            // CommonTools turns the whole list into one string. If that throws IOException,
            // putString and commit are never reached and the old value under the key stays.
            String liststr = CommonTools.SceneList2String(value);
            edit.putString(key, liststr);
            edit.commit();

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * 取出一个list，将保存的字符串反序列化为list，失败时返回null
     */
    public static <T> List<T> getListData(Context context, String key) {

        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        // A missing key yields an empty string, which is still handed to the deserializer. Any of
        // the three caught exceptions ends in a null return, so callers must handle null.
        String liststr = sharedPreferences.getString(key,
                "");

        List<T> newList;
        try {

            newList = CommonTools.String2SceneList(liststr);

            return newList;

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * saveObjData与getObjData为一对，将对象转成json字符串后存入SharedPreferences，value为null时不保存
     */
    public static <T> void saveObjData(Context context, String key,
                                        Object value) {

        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);

        }

        try {


            SharedPreferences.Editor edit = sharedPreferences.edit();

            // A null value writes nothing and leaves any earlier entry under the key in place
            // rather than removing it. An exception from Parse likewise skips the write.
            if (value != null) {
                String liststr = Parse.ObjectToString(value);
                edit.putString(key, liststr);


                edit.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 取出一个obj，将保存的json转成type指定的类型，没有数据或解析失败时返回null
     */
    public static <T> Object getObjData(Context context, String key, Class<?> type) {

        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);
        }

        String liststr = sharedPreferences.getString(key, "");
        Object newobj;


        try {
            // Empty or missing entries return null before parsing, and any exception thrown by
            // Parse also becomes null.
            if (null == liststr || liststr.equals("") || liststr == null) {
                return null;
            }
            newobj = Parse.getDataFromJson(liststr, type);
            return newobj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 是否是第一次启动
     */
    public static Boolean getFirstVifiStart(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // Defaults to true on a fresh install. saveFirstVifiStart stores false under the same key.
        return sharedPreferences.getBoolean(FIRST_VIFI, true);
    }

    public static void saveFirstVifiStart(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(FIRST_VIFI, false).commit();
    }


    // 保存用户信息
    public static void saveUserBean(UserInfoBean userBean) {
        // Only a bean whose UserInfoBean.check result is positive is stored. Its score is copied
        // into the config file first, so getSavedScore can read it without parsing the JSON. A
        // bean that fails the check leaves both entries untouched.
        if (UserInfoBean.check(userBean) > 0) {
            int score = userBean.getData().getUserInfo().getScore();
            saveScore(score);
            SharedPreferences sharedPreferences = getUserBeanSharedPreferences(ViFiApplication.getContext());
            String jsonString = "";
            if (userBean != null) {
                jsonString = Parse.ObjectToString(userBean);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USERBEAN, jsonString);
            editor.commit();

        }
    }

    /**
     * 清除存储的UserInfobean
     */
    public static void clearSaveUserBean() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUserBeanSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes only the JSON entry. The score copied into the config file stays.
        editor.remove(USERBEAN);
        editor.commit();

    }

    public static void clearSaveUserAllInfoBean() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUserAllInfoBeanSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USERALLINFOBEAN);
        editor.commit();
    }


    // 获取用户信息
    public static UserInfoBean getSavedUserBean() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUserBeanSharedPreferences(context);
        UserInfoBean userInfoBean = null;
        String jsonString = sharedPreferences.getString(USERBEAN, "");
        // An empty string means no user was saved, so null is returned.
        if ("".equals(jsonString)) {
            return userInfoBean;
        }
        userInfoBean = Parse.getDataFromJson(jsonString, UserInfoBean.class);

        return userInfoBean;
    }

    public static int getSavedScore() {
        // The score lives in the config file and reads as 0 when never saved.
        return getIntData(SCORE, 0);
    }

    public static void saveScore(int score) {
        saveIntData(SCORE, score);

    }

    // 保存用户所有信息
    public static void saveUserAllInfoBean(UserAllInfoDataBean allInfo_DataBean) {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUserAllInfoBeanSharedPreferences(context);

        // Beans that fail the check are only logged and not written, so the previously stored JSON
        // survives.
        if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
            String jsonString = Parse.ObjectToString(allInfo_DataBean);
            Log.i("saveUserAllInfoBean", jsonString);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USERALLINFOBEAN, jsonString);
            editor.commit();
        } else {
            Log.i("saveUserAllInfoBean", "保存数据失败");
        }
    }

    // 获取用户所有信息，若有新的头像则覆盖旧的头像
    public static UserAllInfoDataBean getUserAllInfo_DataBean() {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUserAllInfoBeanSharedPreferences(context);
        UserAllInfoDataBean userInfoBean = null;
        String jsonString = sharedPreferences.getString(USERALLINFOBEAN, "");
        // With no saved data the method returns null. Otherwise the parsed bean's head picture
        // address is replaced in memory whenever BusChatAPI.loadAvatar() returns non-empty text.
        // The replacement is not written back, so it is applied again on each read.
        if ("".equals(jsonString)) {
        } else {
            userInfoBean = Parse.getDataFromJson(jsonString, UserAllInfoDataBean.class);
            String vihaoheader = BusChatAPI.loadAvatar();
            if (!TextUtils.isEmpty(vihaoheader)) {
                logger.e("覆盖为新的头像:" + vihaoheader + ",旧的头像为:" + userInfoBean.getData().getHeadPicAddr());
                userInfoBean.getData().setHeadPicAddr(vihaoheader);
            }


        }
        return userInfoBean;
    }

    public static void saveUrlBean(DetailBean detailBean) {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUrlBeanSharedPreferences(context);
        String jsonString = Parse.ObjectToString(detailBean);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each DetailBean is stored under its own resId, so one file holds many beans. A later
        // save with the same resId overwrites the earlier entry. getSavedUrlBean reads with that
        // id.
        editor.putString(detailBean.getResId(), jsonString);
        editor.commit();
    }


    public static DetailBean getSavedUrlBean(String id) {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getUrlBeanSharedPreferences(context);
        DetailBean detailBean = null;
        // 使用id来作为取值的参数
        String jsonString = sharedPreferences.getString(id, "");
        if ("".equals(jsonString)) {
            return detailBean;
        }
        detailBean = Parse.getDataFromJson(jsonString, DetailBean.class);
        return detailBean;
    }

    //    保存所有包名
    public static void savePackageNames(List<String> packageNames) {
//        先转换成一个字符串
        String toSaveString = CommonTools.connectStrings(packageNames);
        // The joined string is stored under a key equal to the file name; getSavedPackageNames
        // splits it back into a list.
        SharedPreferences sharedPreferences = getPackageNamePreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHAREDPREFERENCE_PACKAGE_NAME, toSaveString);
        editor.commit();
    }

    //    获取保存的包名
    public static List<String> getSavedPackageNames() {
        SharedPreferences sharedPreferences = getPackageNamePreferences();
        String result = sharedPreferences.getString(SHAREDPREFERENCE_PACKAGE_NAME, null);
        List<String> packageNames;
        // A list that was never saved comes back as a new empty ArrayList rather than null, so
        // callers can iterate it directly.
        if (result == null) {
            packageNames = new ArrayList<String>();
        } else {
            packageNames = CommonTools.spitStringToList(result);
        }
        return packageNames;
    }

    // 保存任务列表
    public static void saveTaskDataBean(TaskDataBean task_DataBean) {
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getTASKSharedPreferences(context);
        // Null or failing beans are only logged, and the stored task list stays as it was.
        if (task_DataBean != null && TaskDataBean.check(task_DataBean) > 0) {
            String jsonString = Parse.ObjectToString(task_DataBean);
            Log.i("saveTaskDataBean", jsonString);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(TASKBEAN, jsonString);
            editor.commit();
        } else {
            Log.i("saveTaskDataBean", "保存数据失败");
        }
    }

    // 获取任务列表
    public static TaskDataBean getTaskDataBean() {
        TaskDataBean taskDataBean = null;
        Context context = ViFiApplication.getContext();
        SharedPreferences sharedPreferences = getTASKSharedPreferences(context);
        String jsonString = sharedPreferences.getString(TASKBEAN, "");
        if ("".equals(jsonString)) {
            return taskDataBean;
        }
        // Only a non-empty entry reaches the parser; an empty one already returned null above.
        taskDataBean = Parse.getDataFromJson(jsonString, TaskDataBean.class);
        return taskDataBean;
    }


    /***
     * 获取用户是否是第一次打开vifi
     */

    public static Boolean getFirstVifiOpen(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);
        }
        // The first_open flag is separate from FIRST_VIFI in the same config file and also
        // defaults to true. saveFirstVifiOpen can set it either way.
        return sharedPreferences.getBoolean("first_open", true);

    }


    /**
     * 保存用户是否是第一次打开vifi
     */

    public static void saveFirstVifiOpen(Context context,Boolean first) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG,
                    Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean("first_open", first).commit();

    }




}
