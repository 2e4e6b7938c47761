/*
 * Shows a dialog for entering a redemption code. onCreate inflates the layout, and initView binds
 * the views, fades the panel and background in, and routes four clickable views to onClick. A
 * non-empty code is sent through ApiManager. A response code of "1" swaps the submit group for the
 * success group; any other code shows the server message in a toast. The close icon, background
 * and confirm button notify the registered OnResultCallBack and then call dismissWithAnim. The
 * back key only calls dismissWithAnim, which fades both views out before calling dismiss.
 */
package com.telredex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.main.mode.RedemptionCodeResponse;
import com.telredex.android.module.publish.utils.ToastUtils;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.utils.AnimUtil;
import com.telredex.android.utils.StatusBarUtil_Dialog;

import java.util.HashMap;

/**
 * 输入兑换码弹窗
 */

public class InputDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by every constructor; the request in onClick passes this field to ApiManager.
     */
    Context mContext;
    /**
     * Receives onSuccess whenever the close icon, background or confirm button is tapped, whether
     * or not a code was redeemed; it can be assigned directly or through addResultCallBack.
     */
    public OnResultCallBack callBack;
    View view_bg;
    ImageView iv_close;
    EditText et_code;
    TextView tv_submit;
    TextView tv_confirm;
    ConstraintLayout constraint_layout;
    private boolean isSuccess;//判断是否兑换成功

    /**
     * Views of the code-entry step; hidden once the server answers with code "1".
     */
    Group group_submit;
    /**
     * Shown in place of group_submit after a successful exchange.
     */
    Group group_success;

    /**
     * Applies the myDialog style; the other constructors take the theme or cancel settings from
     * the caller.
     */
    public InputDialog(@NonNull Context context) {
        super(context, R.style.myDialog);
        mContext = context;
    }

    public InputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected InputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    public void addResultCallBack(OnResultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_code);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
    }

    private void initView() {
        view_bg = findViewById(R.id.view_bg);
        constraint_layout = findViewById(R.id.constraint_layout);
        et_code = findViewById(R.id.et_code);
        tv_submit = findViewById(R.id.tv_submit);
        iv_close = findViewById(R.id.iv_close);
        tv_confirm = findViewById(R.id.tv_confirm);
        group_submit = findViewById(R.id.group_submit);
        group_success = findViewById(R.id.group_success);

        // Both fades start as soon as the views are bound in onCreate, so the panel and background
        // appear together.
        AnimUtil.fadeIn(constraint_layout);
        AnimUtil.fadeIn(view_bg);

        tv_submit.setOnClickListener(this::onClick);
        view_bg.setOnClickListener(this::onClick);
        iv_close.setOnClickListener(this::onClick);
        tv_confirm.setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.view_bg:
            case R.id.tv_confirm:
                // The null check lets the dialog work without a callback; the callback runs before
                // the fade-out starts, not after dismiss.
                if (callBack != null) {
                    callBack.onSuccess();
                }
                dismissWithAnim();
                break;
            case R.id.tv_submit:
                // TextUtils.isEmpty rejects only null or zero-length text, so a code made of
                // spaces is still sent.
                if (TextUtils.isEmpty(et_code.getText())) {
                    ToastUtils.l(getContext(), "请输入兑换码");
                } else {
                    String code = et_code.getText().toString();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The server reads the code under the key "card"; entering ABC123, for
                    // example, sends card=ABC123 with "/api" and "/c_vip/exchange" as the path
                    // arguments.
                    hashMap.put("card", code);
                    ApiManager.getDataWithParameters("/api", mContext, "/c_vip/exchange", hashMap, RedemptionCodeResponse.class, false, new OkHttpCallBack() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Putting the constant first means a null code counts as failure too;
                            // on success the dialog only switches groups and stays open until the
                            // user confirms or closes it.
                            if ("1".equals(response.code)) {
                                RedemptionCodeResponse redemptionCodeResponse = (RedemptionCodeResponse) response;
                                group_submit.setVisibility(View.GONE);
                                group_success.setVisibility(View.VISIBLE);
                            } else {
                                // Any code other than "1", such as "0", lands here and shows
                                // response.msg through ToastUtils.s.
                                ToastUtils.s(getContext(), response.msg);
                            }
                        }

                        @Override
                        public void onFailure(BaseResponse response) {

                        }
                    });
                }
                break;
        }
    }

    public interface OnResultCallBack {
        void onSuccess();
    }

    public void dismissWithAnim() {
        // Returns while view_bg still has an animation attached, so repeated taps or back presses
        // do not start a second fade-out on top of one already set.
        if (view_bg.getAnimation() != null) {
            return;
        }

        AnimUtil.fadeOut(constraint_layout, null);
        // Only the background fade carries a callback, so dismiss runs when that fade reports
        // completion; the panel fade is started without one.
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object result) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismissWithAnim();
    }
}
