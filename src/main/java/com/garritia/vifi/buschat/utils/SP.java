/*
 * Wraps one named private SharedPreferences file for string values: save writes or removes a key
 * through an editor, and load reads it back with a default supplied by the caller.
 */
package com.garritia.vifi.buschat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garritia.vifi.buschat.BusChat;

/**
 * 聊天模块的 SharedPreferences 存取; 文件在每次存取时按名字打开, 所以可在 BusChat.init 之前创建
 */
public class SP {

    private static final String DEFAULT_NAME = "buschat";

    private final String name;

    public SP() {
        this(DEFAULT_NAME);
    }

    public SP(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return BusChat.AppCtx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串; value 为 null 时删除该项, 之后 load 返回默认值
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load right after save already sees the new value.
        editor.apply();
    }

    public String load(String key, String def) {
        return prefs().getString(key, def);
    }
}
