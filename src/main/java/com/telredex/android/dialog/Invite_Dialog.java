/*
 * Shows an invitation dialog whose activity-time text comes from the InviteBean passed to the
 * two-argument constructor. initView binds the panel, background, close icon and share row, fades
 * the panel and background in, and sends all their clicks to onClick. The close icon and
 * background run dismissWithAnim. The share row hands off to the CommCallBack without closing the
 * dialog, and taps on the panel itself do nothing. Closing fades both views out and calls dismiss
 * once the background fade finishes.
 */
package com.telredex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.telredex.android.R;
import com.telredex.android.bean.InviteBean;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.utils.AnimUtil;
import com.telredex.android.utils.StatusBarUtil_Dialog;

/**
 * 邀请弹窗
 */

public class Invite_Dialog extends Dialog implements View.OnClickListener{

    Context mContext;
    LinearLayout ll_content;
    ImageView iv_close;
    TextView tv_time;
    RelativeLayout rl_share;

    /**
     * initView reads this for tv_time, so it must be set before the dialog is first shown; only
     * the InviteBean constructor assigns it.
     */
    InviteBean inviteBean;

    /**
     * Set through setCallBack; it receives an empty string each time the share row is tapped.
     */
    CommCallBack callBack;
    View view_bg;

    public Invite_Dialog(@NonNull Context context,InviteBean inviteBean) {
        super(context, R.style.myDialog);
        this.inviteBean=inviteBean;
        mContext = context;
    }

    public Invite_Dialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected Invite_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);

        initView();

        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        iv_close = findViewById(R.id.iv_close);
        tv_time = findViewById(R.id.tv_time);
        rl_share = findViewById(R.id.rl_share);

        view_bg.setOnClickListener(this);
        // Registering a listener makes the panel clickable, so taps on it are consumed here and
        // reach only the empty ll_content case.
        ll_content.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
        // Prefixes the fixed activity-time label to inviteBean.msg unchanged.
        tv_time.setText("活动时间："+inviteBean.msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
            case R.id.view_bg:
                dismissWithAnim();
                break;
            case R.id.rl_share:
                // Sharing leaves the dialog open; closing it is left to the callback or the user.
                if(callBack!=null){
                    callBack.onResult("");
                }
                break;
            case R.id.ll_content:
                break;
        }
    }

    public void dismissWithAnim() {
        // Returns while view_bg still has an animation attached, so a second close request does
        // not start another fade-out.
        if (view_bg.getAnimation() != null) {
            return;
        }

        AnimUtil.fadeOut(ll_content, null);
        // dismiss runs only from the background fade's completion callback; the panel fade is
        // started without one.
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
