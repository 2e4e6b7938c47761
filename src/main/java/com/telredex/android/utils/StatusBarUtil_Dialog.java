/*
 * Applies the same transparent status-bar setup to a dialog's window, and does nothing if the
 * dialog has no window.
 */
package com.telredex.android.utils;

import android.app.Dialog;

/**
 * 全屏弹窗的窗口同样延伸到状态栏下面，遮罩能盖住状态栏
 */
public class StatusBarUtil_Dialog {

    public static void setImmersiveStatusBar(Dialog dialog, boolean darkFont) {
        if (dialog.getWindow() != null) {
            StatusBarUtil.setImmersiveStatusBar(dialog.getWindow(), darkFont);
        }
    }
}
