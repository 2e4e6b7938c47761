/*
 * Stores and reads string values through SPUtils' default instance.
 */
package com.telredex.android.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 字符串配置项，存在默认的 SharedPreferences 里；没有存过时 getString 返回空字符串
 */
public class SharedPreferencesUtils {

    public static void putString(String key, String value) {
        // Overwrites any value already stored under the key.
        SPUtils.getInstance().put(key, value);
    }

    public static String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }
}
