/*
 * Converts dp to pixels without a Context by passing the value to UnitUtils.
 */
package com.telredex.android.utils;

import com.telredex.android.progressview.UnitUtils;

public class UiUtils {

    public static int dip2px(float dp) {
        return UnitUtils.dip2px(dp);
    }
}
