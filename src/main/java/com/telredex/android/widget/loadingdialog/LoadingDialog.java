/*
 * A progress dialog whose tip text can be set from a string resource before it is shown. The text
 * is resolved at once and written into tipTextView only after super.show() has run, so the lookup
 * finds the shown dialog's view.
 */
package com.telredex.android.widget.loadingdialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.telredex.android.R;
import com.telredex.android.progressview.ProgressDialogCustom;

/**
 * 网络请求时的加载框：ProgressDialogCustom 的圆环，下面显示 setLabel 设置的文字
 */
public class LoadingDialog extends ProgressDialogCustom {

    private CharSequence mLabel;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public void setLabel(@StringRes int label) {
        mLabel = getContext().getText(label);
    }

    @Override
    public void show() {
        super.show();
        // With no label set, the layout's own tip text stays as it is.
        if (mLabel != null) {
            TextView tipText = findViewById(R.id.tipTextView);
            tipText.setText(mLabel);
        }
    }
}
