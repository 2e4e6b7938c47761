/*
 * Shows a small, centered loading dialog with a LVCircularRing spinner and an optional message.
 * Layout and window settings are applied in onCreate, which the Dialog base runs on the first
 * show. So the spinner and text views exist only after showing. show starts the spinner animation
 * and dismiss stops it.
 */
package com.telredex.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telredex.android.R;

/**
 * 自定义进度条
 */
public class ProgressDialogCustom extends Dialog {
    private TextView tipText;
    private LVCircularRing lvGhost;

    public ProgressDialogCustom(@NonNull Context context) {
        super(context);
    }

    public ProgressDialogCustom(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        // Views are bound only here, so they stay null until the first show has created the
        // dialog.
        lvGhost = findViewById(R.id.lv_ghost);
        lvGhost.setBarColor(ContextCompat.getColor(getContext(), R.color.white));
        tipText = findViewById(R.id.tipTextView);
        setCancelable(true);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Gravity, no dimming and an equal width and height are all written to the window's
        // attribute object, then applied in one setAttributes call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        lp.width = UnitUtils.dip2px(120f);
        lp.height = UnitUtils.dip2px(120f);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_b_trans_black_80_r_4));
    }

    @Override
    public void show() {
        super.show();
        // super.show() must come first: on the first call it runs onCreate, which binds lvGhost,
        // so starting the animation earlier would hit a null view.
        lvGhost.startAnim();
    }

    public void showAsMsg(String msg) {
        show();
        // A null or empty message keeps whatever text the layout or an earlier call set.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tipText.setText(msg);

    }

    @Override
    public void dismiss() {
        // Stopping the animation before dismissing keeps it from running on a hidden view; a dialog
        // never shown has no view yet.
        if (lvGhost != null) {
            lvGhost.stopAnim();
        }
        super.dismiss();
    }
}
