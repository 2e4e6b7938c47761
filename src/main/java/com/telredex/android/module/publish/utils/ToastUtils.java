/*
 * Keeps the call shape that takes a context, while the message goes straight to Toasts.showLong or
 * Toasts.showShort.
 */
package com.telredex.android.module.publish.utils;

import android.content.Context;

import com.telredex.android.component.toast.Toasts;

/**
 * l = 长提示，s = 短提示；Toasts 持有 Application，所以 context 不再使用
 */
public class ToastUtils {

    public static void l(Context context, String msg) {
        Toasts.showLong(msg);
    }

    public static void s(Context context, String msg) {
        Toasts.showShort(msg);
    }
}
