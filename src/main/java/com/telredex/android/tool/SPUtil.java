/*
 * Saves and loads whole objects as JSON strings under a key in the default preferences, through
 * one shared Gson instance.
 */
package com.telredex.android.tool;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

/**
 * 以 JSON 形式把整个对象存进 SharedPreferences；存 null 即删除
 */
public class SPUtil {

    private static final Gson GSON = new Gson();

    public static void putObjectValue(String key, Object value) {
        if (value == null) {
            SPUtils.getInstance().remove(key);
        } else {
            SPUtils.getInstance().put(key, GSON.toJson(value));
        }
    }

    /**
     * 没有存过时返回 null
     */
    public static <T> T getObjectValue(String key, Class<T> clazz) {
        String json = SPUtils.getInstance().getString(key, "");
        // A missing key comes back as the empty default, which maps to null here instead of being
        // parsed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }
}
