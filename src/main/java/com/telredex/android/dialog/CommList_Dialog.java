/*
 * List dialog that slides a panel up from the bottom and builds a centred text row in code for
 * each non-empty string, with thin dividers between rows. Callers set the data and callbacks
 * before show. A row tap sends its string to callBack and animates out; a background or cancel tap
 * animates out and sends null to cancelCallBack. dismiss runs only when the background fade-out
 * completes.
 */
package com.telredex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.utils.AnimUtil;
import com.telredex.android.utils.Util;

import java.util.List;

/**
 * 列表弹窗
 *
 */
public class CommList_Dialog extends Dialog implements View.OnClickListener {

    boolean isShowCancel = false;

    public CommList_Dialog(@NonNull Context context) {
        super(context, R.style.myDialog);
    }

    public CommList_Dialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CommList_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    CommCallBack callBack;
    CommCallBack cancelCallBack;

    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCancelCallBack(CommCallBack callBack) {
        this.cancelCallBack = callBack;
    }

    List<String> strList;

    /**
     * Call before show: onCreate reads strList once, so changes made after that are not shown.
     */
    public void setData(List<String> strList, boolean isShowCancel) {
        this.strList = strList;
        this.isShowCancel = isShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_comm);
        initView();
    }

    LinearLayout ll_content;
    View view_bg;
    LinearLayout linearLayout;
    ScrollView scrollview;
    TextView tv_cancel;

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        linearLayout = findViewById(R.id.list_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.enterFromBottom(ll_content);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // A null list shows no rows. Null or empty strings are skipped but keep their index, so
        // finalI always points into the original list.
        if (strList != null) {
            for (int i = 0; i < strList.size(); i++) {
                if (!TextUtils.isEmpty(strList.get(i))) {
                    TextView textView = new TextView(getContext());
                    textView.setText(strList.get(i));
                    // setTextSize takes sp here, and each row spans the full width and is 50dp
                    // tall.
                    textView.setTextSize(15);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#222222"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 50));
                    layoutParams.gravity = Gravity.CENTER;
                    textView.setLayoutParams(layoutParams);

                    int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.unallowQuickClick(textView);
                            if (callBack != null) {
                                callBack.onResult(strList.get(finalI));
                            }
                            dismissWithAnim();
                        }
                    });

                    // A divider goes before every row whose index is not 0, so an empty first
                    // entry leaves the first visible row with a leading divider. For ["", "A",
                    // "B"] this yields divider, A, divider, B.
                    if (i != 0) {
                        View divider = new View(getContext());
                        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
                        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 0.5f)));
                        linearLayout.addView(divider);
                    }
                    linearLayout.addView(textView);

                }
            }
        }

        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bg:
                // The exit animation starts first, and cancelCallBack then gets null at once,
                // before the fade-out ends.
                dismissWithAnim();
                if (cancelCallBack != null) {
                    cancelCallBack.onResult(null);
                }
                break;
            // ll_content's listener does nothing, so taps on the panel do not close the dialog.
            case R.id.ll_content:
                break;
            case R.id.tv_cancel:
                dismissWithAnim();
                if (cancelCallBack != null) {
                    cancelCallBack.onResult(null);
                }
                break;
        }
    }

    CommCallBack onSelect = new CommCallBack() {
        @Override
        public void onResult(Object obj) {
            callBack.onResult(obj);
            dismissWithAnim();
        }
    };

    public void dismissWithAnim() {
        // Returns early while view_bg has an Animation attached, so repeated taps or back presses
        // do not start another exit.
        if (view_bg.getAnimation() != null) {
            return;
        }
        // The panel slides down while the background fades, and only the fade's completion
        // dismisses the dialog.
        AnimUtil.outToBottom(ll_content, null);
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
