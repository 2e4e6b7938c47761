/*
 * Gives callers one static short-toast entry point that passes the message straight to Toasts.
 */
package com.telredex.android.tool;

import com.telredex.android.component.toast.Toasts;

/**
 * 短提示，交给 Toasts（null 安全，主线程显示）
 */
public class CommToast {

    public static void showToast(String msg) {
        Toasts.showShort(msg);
    }
}
