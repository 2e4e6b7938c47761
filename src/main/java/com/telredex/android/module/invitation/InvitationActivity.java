/*
 * Runs the invitation screen. It shows the stored rule text and then starts two independent
 * requests. One goes through UserInfoNetDataRepo and returns the invite code, the invited-user
 * count and the commission total. The other goes through ApiManager and returns the share link,
 * title and body. Both results arrive on the main thread, and share reads the link fields, so
 * sharing before the second request succeeds only shows a toast. The title bar's right button and
 * the share view both lead to share, and the two detail rows open the person and reward detail
 * screens.
 */
package com.telredex.android.module.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.invitation.mode.InvitationCodeResponse;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.InviteUrlResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.SharedPreferencesUtils;
import com.telredex.android.utils.WxShareUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.iv_code)
    TextView mCodeText;

    @BindView(R.id.tv_num)
    TextView mNum;

    @BindView(R.id.tv_amount)
    TextView mAmount;
    @BindView(R.id.tv_content)
    TextView tv_content;
    private InvitationActivity mActivity = this;

    public static void launchActivity(@NonNull Context context) {
        Intent lIntent = new Intent(context, InvitationActivity.class);
        context.startActivity(lIntent);
    }

    /**
     * Share link, title and body are set only by a successful invite-url response and stay null
     * until then; share passes them to the share dialog.
     */
    String lUrl;
    String lTitle;
    String lContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // The two requests run in parallel and may finish in either order; neither waits for the
        // other.
        getInvitationCode();
        getInvitationUrl();
    }

    private void setupViews() {
        // Shows the stored rule text, or an empty string when the preference is absent or empty.
        tv_content.setText(TextUtils.isEmpty(SharedPreferencesUtils.getString("text_rule_invitation")) ? "" : SharedPreferencesUtils.getString("text_rule_invitation"));
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
                share();
            }
        });
    }

    /**
     * One handler serves all three clickable views and dispatches on the view id; the generated
     * binding forwards each tap here.
     */
    @OnClick({R.id.v_invitation_person_laoyou, R.id.v_invitation_reward_laoyou, R.id.tv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_invitation_person_laoyou:
                InvitationPersonDetailActivity.launchActivity(mActivity);
                break;
            case R.id.v_invitation_reward_laoyou:
                InvitationRewardDetailActivity.launchActivity(mActivity);
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }

    private void share() {
        // Only the link is checked; a null title or body reaches the share dialog as is.
        if (TextUtils.isEmpty(lUrl)) {
            CommToast.showToast("分享链接为空，分享失败！");
            return;
        }
        WxShareUtils.showShareDialog(mActivity, lUrl, lTitle, lContent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invitation;
    }

    private void getInvitationCode() {
        UserInfoNetDataRepo.newInstance()
                .getInviteCodeObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<InvitationCodeResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<InvitationCodeResponse>> pResponse) {
                        if (pResponse != null) {
                            // The code, the count and the commission total go straight into their
                            // text views with no formatting.
                            InvitationCodeResponse lData = pResponse.body().data;
                            mCodeText.setText(lData.getInvite_code());
                            mNum.setText(lData.getChild_user_num());
                            mAmount.setText(lData.getUser_commission_total());
                        }
                    }

                    @Override
                    public void onError(Throwable pE) {
                        super.onError(pE);
                        // Runs the base subscriber's error handling first, then shows the
                        // exception message in a short toast.
                        Toasts.showShort(pE.getMessage());
                    }
                });
    }

    private void getInvitationUrl() {
        HashMap<String, String> lParams = new HashMap<>();
        lParams.put("scenes", "2");
        ApiManager.getDataWithParameters("/api", this, "/c_user/invite_url", lParams, InviteUrlResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Success means code "1" only. Any other code, and onFailure, leaves the share
                // fields untouched, so share keeps reporting an empty link.
                if ("1".equals(baseResponse.code)) {
                    InviteUrlResponse lResponse = (InviteUrlResponse) baseResponse;
                    lUrl = lResponse.data.url;
                    lTitle = lResponse.data.title;
                    lContent = lResponse.data.content;
                }

            }

            @Override
            public void onFailure(BaseResponse baseResponse) {

            }
        });
    }
}
