/*
 * Wraps Android info logging behind a debug switch, with a fixed default tag.
 */
package com.telredex.android.tool;

import com.telredex.android.Config;

/**
 * 调试日志，只在 Config.logDebug 打开时输出
 */
public class Log {

    private static final String TAG = "telredex";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Config.logDebug) {
            // String.valueOf turns a null message into "null" before logging.
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }
}
