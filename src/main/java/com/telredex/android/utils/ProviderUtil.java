package com.telredex.android.utils;

import android.content.Context;

public class ProviderUtil {

    /**
     * FileProvider 的 authority，与 AndroidManifest 里声明的 provider 一致
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
