/*
 * Dialog shown while data loads. onCreate inflates the layout, wires a background view and a
 * content panel, fades both in and sets an immersive status bar. A tap on the background or a back
 * press starts an animated exit that fades both views out. dismiss is called only once the
 * background fade finishes.
 */
package com.telredex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.utils.AnimUtil;
import com.telredex.android.utils.StatusBarUtil_Dialog;

/**
 * 主要用于一些加载数据时的dialog
 *
 */
public class A_Model_Dialog extends Dialog implements View.OnClickListener {


    public A_Model_Dialog(@NonNull Context context) {
        // Uses the myDialog style when no theme is given.
        super(context, R.style.myDialog);
    }

    public A_Model_Dialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected A_Model_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    CommCallBack callBack;

    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commloading);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
    }

    LinearLayout ll_content;
    View view_bg;

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        // The listener makes ll_content take taps, and onClick does nothing for it, so only
        // view_bg closes the dialog.
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_bg) {
            dismissWithAnim();
        }
    }

    public void dismissWithAnim() {
        // Returns early while view_bg still has an Animation attached, so repeated taps or back
        // presses do not start a second fade-out and dismiss.
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.fadeOut(ll_content, null);
        // Only the background fade carries a completion callback, so the dialog stays up until
        // that fade ends.
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object obj) {
                dismiss();
            }
        });


    }


    @Override
    public void onBackPressed() {
        dismissWithAnim();
    }
}
