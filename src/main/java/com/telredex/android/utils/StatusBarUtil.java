/*
 * Makes the status bar transparent and lets content draw beneath it. The Activity entry point and
 * the dialog helper both lead to the package-visible Window overload.
 */
package com.telredex.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明状态栏，内容延伸到状态栏下面；darkFont 为 true 时状态栏用深色图标（API 23+）
 */
public class StatusBarUtil {

    public static void setImmersiveStatusBar(Activity activity, boolean darkFont) {
        setImmersiveStatusBar(activity.getWindow(), darkFont);
    }

    static void setImmersiveStatusBar(Window window, boolean darkFont) {
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the
        // window does not draw the color given to setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the insets
        // steady. Layouts need their own top spacing, for example from Util.getStatusBarHeight.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all system UI flags on the decor view, so light-icon mode is cleared whenever
        // darkFont is false.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
