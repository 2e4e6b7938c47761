// Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV (no native store; only initialize is used).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /** Makes the storage root under the app's files dir and returns its path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
