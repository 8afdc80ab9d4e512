/*
 * Attaches a MAC to a JSON payload. SignUtils.encode computes the MAC over the raw JSON string and
 * key, and the MAC goes either into a top-level "mac" field or beside the parsed object, which is
 * wrapped under "message".
 */
package cn.alberio.sign;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GsonUtils {
    public static String getSendJson(String json, String sign) {
        Gson gson = new Gson();
        String mac = SignUtils.encode(json, sign);
        // The MAC covers the input text, not this re-serialized map.
        Map result = gson.fromJson(json, Map.class);
        result.put("mac", mac);
        return gson.toJson(result);
    }

    public static String getParentSendJson(String json, String sign) {
        Gson gson = new Gson();
        String mac = SignUtils.encode(json, sign);
        Map<String, String> result = gson.fromJson(json, Map.class);
        Map<String, Object> retrunMap = new HashMap<>();
        retrunMap.put("message", result);
        retrunMap.put("mac", mac);
        return gson.toJson(retrunMap);
    }
}
