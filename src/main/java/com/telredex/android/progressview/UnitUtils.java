/*
 * Holds one unit conversion helper.
 */
package com.telredex.android.progressview;

import android.content.res.Resources;

public class UnitUtils {

    /**
     * dp 转 px，按系统屏幕密度计算，不需要 Context
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds positive values: 3dp at density 2.5 is 7.5, giving 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
