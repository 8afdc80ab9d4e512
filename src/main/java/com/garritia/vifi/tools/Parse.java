/*
 * Converts between JSON text and objects through one shared Gson instance, turning blank or
 * unparsable input into null instead of an exception.
 */
package com.garritia.vifi.tools;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson）。
 */
public class Parse {

    /**
     * One instance serves every call; Gson instances are thread-safe, so sharing it is fine.
     */
    private static final Gson gson = new Gson();

    /**
     * 把 JSON 文本转换成指定类型的对象；文本为空或不是合法 JSON 时返回 null。
     */
    public static <T> T getDataFromJson(String json, Class<T> clazz) {
        // Null, empty and whitespace-only text all return null before Gson is reached.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把对象转换成 JSON 文本。
     */
    public static String ObjectToString(Object object) {
        return gson.toJson(object);
    }
}
