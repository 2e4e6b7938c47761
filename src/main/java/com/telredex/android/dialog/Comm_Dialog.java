/*
 * Builds and shows a QMUI two-button message dialog in one static call, adding the left action
 * first and the right one second.
 */
package com.telredex.android.dialog;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.telredex.android.interface_.CommCallBack;

/**
 * 通用确认框：标题（可为空）、内容和左右两个按钮，点哪个按钮都先关闭弹窗再回调对应的 CommCallBack（可为 null）
 */
public class Comm_Dialog {

    public static void showCommDialog(Context context, String title, String message, String leftText, String rightText,
                                      final CommCallBack leftCallBack, final CommCallBack rightCallBack) {
        // No dialog reference is returned, so callers learn which button was pressed only through
        // the two callbacks.
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(leftText, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (leftCallBack != null) {
                            // Both callbacks receive null as their result, and the button index
                            // handed to onClick is not used.
                            leftCallBack.onResult(null);
                        }
                    }
                })
                .addAction(rightText, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (rightCallBack != null) {
                            rightCallBack.onResult(null);
                        }
                    }
                })
                .show();
    }
}
