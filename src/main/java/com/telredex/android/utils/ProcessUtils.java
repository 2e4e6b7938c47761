/*
 * Reports the name of the process the code runs in.
 */
package com.telredex.android.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class ProcessUtils {

    /**
     * 当前进程名（主进程是包名，推送进程是 包名:pushcore）
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from API 28, so callers must check the SDK level
        // before calling.
        return Application.getProcessName();
    }
}
