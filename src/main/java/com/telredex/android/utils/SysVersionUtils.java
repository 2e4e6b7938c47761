/*
 * Reads a system property through reflection to detect one vendor UI version.
 */
package com.telredex.android.utils;

/**
 * 系统版本判断
 */
public class SysVersionUtils {

    /**
     * 华为 EMUI 4.x（ro.build.version.emui 形如 EmotionUI_4.1）
     */
    public static boolean isEMUI4() {
        String emui = getSystemProperty("ro.build.version.emui");
        // A missing property or a failed read returns false.
        return emui != null && emui.startsWith("EmotionUI_4");
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
            // exception, such as a missing class or a blocked call, gives null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
