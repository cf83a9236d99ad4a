package com.norlatro.itfer.util;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    /** The key's value as text, "" when it is missing. */
    public static String fromAt(JSONObject json, String key) {
        String value = json.getString(key);
        return value == null ? "" : value;
    }
}
