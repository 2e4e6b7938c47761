package com.telredex.android.progressview;

import android.content.Context;

/**
 * 进度条工具类
 */
public class ProgressTools {

    /**
     * Only one dialog is tracked: each startProgress call dismisses the one before and replaces the
     * reference with a new dialog.
     */
    private static ProgressDialogCustom progressDialogCustom;

    /**
     * 开始加载视图
     *
     * @param context
     */
    public static void startProgress(Context context) {
        stopProgress();
        progressDialogCustom = new ProgressDialogCustom(context);
        progressDialogCustom.show();
    }

    /**
     * 停止加载视图
     */
    public static void stopProgress() {
        // The null check and reset make repeated stopProgress calls do nothing.
        if (progressDialogCustom != null) {
            progressDialogCustom.dismiss();
            progressDialogCustom = null;
        }
    }
}
