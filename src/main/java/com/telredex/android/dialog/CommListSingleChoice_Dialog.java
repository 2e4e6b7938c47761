/*
 * Single-choice list dialog that slides a panel up from the bottom over a fading background.
 * Callers set the items, the selected index, the title and the callbacks before show. onCreate
 * then builds one row per non-empty string and colours the selected row. A row tap passes its
 * string to callBack; a background or cancel tap passes null to cancelCallBack. Both start an exit
 * animation that dismisses when the background fade ends.
 */
package com.telredex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.widget.NestedScrollView;

import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.utils.AnimUtil;
import com.telredex.android.utils.StatusBarUtil_Dialog;
import com.telredex.android.utils.Util;

import java.util.List;

/**
 * 列表单选弹窗
 *
 */
public class CommListSingleChoice_Dialog extends Dialog implements View.OnClickListener {

    boolean isShowCancel = false;

    public CommListSingleChoice_Dialog(@NonNull Context context) {
        super(context, R.style.myDialog);
    }

    public CommListSingleChoice_Dialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CommListSingleChoice_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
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
     * Call before show: onCreate builds the rows once, so later calls do not rebuild the list.
     * currentSelected is an index into strList, and -1 or any out-of-range value highlights no
     * row.
     */
    public void setData(List<String> strList, boolean isShowCancel, int currentSelected) {
        this.strList = strList;
        this.isShowCancel = isShowCancel;
        this.currentSelected = currentSelected;
    }

    String title;

    /**
     * Overloads Dialog.setTitle with a String parameter, so String arguments land here and only
     * set the field. onCreate copies it into tv_title, so calling this after show changes nothing.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_single_choice_comm);
        initView();
    }

    LinearLayout ll_content;
    View view_bg;
    LinearLayout linearLayout, ll_title;
    NestedScrollView scrollview;
    TextView tv_cancel, tv_title;

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        linearLayout = findViewById(R.id.list_content);
        scrollview = findViewById(R.id.scrollview);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_title = findViewById(R.id.ll_title);
        tv_title = findViewById(R.id.tv_title);

        AnimUtil.fadeIn(view_bg);
        AnimUtil.enterFromBottom(ll_content);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, true);


        // A null or empty title hides the whole title bar.
        if (!TextUtils.isEmpty(title)) {
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            ll_title.setVisibility(View.GONE);
        }


        // A null strList leaves the list empty. Null or empty entries are skipped but still use up
        // an index, so finalI and currentSelected refer to positions in the original list. For
        // ["A", "", "B"] with currentSelected 2, two rows appear and "B" is highlighted and
        // returned when tapped.
        if (strList != null) {
            for (int i = 0; i < strList.size(); i++) {
                if (!TextUtils.isEmpty(strList.get(i))) {
                    // Inflating with a null parent drops the row root's XML layout params, so
                    // addView applies LinearLayout defaults.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_single_choice, null, false);
                    RelativeLayout rl_content = view.findViewById(R.id.rl_content);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    View v_line = view.findViewById(R.id.v_line);
                    tv_name.setText(strList.get(i));
                    if (currentSelected == i) {
                        tv_name.setTextColor(Color.parseColor("#E82758"));
                    } else {
                        tv_name.setTextColor(Color.parseColor("#1e1f23"));
                    }


                    // The divider is hidden only for the last index of strList. If that entry is
                    // empty it is skipped, and the last visible row keeps its divider.
                    if (i == strList.size() - 1) {
                        v_line.setVisibility(View.GONE);
                    } else {
                        v_line.setVisibility(View.VISIBLE);
                    }

                    // The anonymous listener can only capture an effectively final local, hence
                    // this copy of i.
                    int finalI = i;
                    rl_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The chosen string is delivered before the exit animation begins.
                            if (callBack != null) {
                                callBack.onResult(strList.get(finalI));
                            }
                            dismissWithAnim();
                        }
                    });

                    linearLayout.addView(view);
                }
            }
        }


        // More than eight entries, empty ones included, caps the scroll area at 400dp; otherwise
        // it keeps its XML size.
        if (strList != null && strList.size() > 8) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 400));
            scrollview.setLayoutParams(layoutParams);
        }

        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
    }

    int currentSelected;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bg:
                // The background tap and the cancel button share this path. The exit animation
                // starts, and cancelCallBack gets null right away, before the fade-out ends.
                dismissWithAnim();
                if (cancelCallBack != null) {
                    cancelCallBack.onResult(null);
                }
                break;
            // The empty ll_content case makes taps on the panel itself do nothing, so they never
            // close the dialog.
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
        // Returns early while view_bg has an Animation attached, so repeated taps do not start
        // another exit.
        if (view_bg.getAnimation() != null) {
            return;
        }
        // The panel slides down while the background fades, and only the fade's completion calls
        // dismiss.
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
