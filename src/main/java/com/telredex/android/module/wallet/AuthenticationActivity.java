/*
 * Collects a real name, an ID-card number and a bank card number, checks them locally, and submits
 * them through UserInfoNetDataRepo. A tap on tv_submit reaches onClick, which runs toSubmit.
 * Validation stops at the first failing field and shows a toast for it. Only when every check
 * passes is the request sent: it runs on the io scheduler, delivers on the main thread and is tied
 * to the activity's lifecycle. Success shows a notice and closes the screen, and an error shows
 * the exception's message.
 */
package com.telredex.android.module.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.utils.JunitIDCardUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证
 */

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;


    @BindView(R.id.et_user_name)
    EditText mUserName;
    @BindView(R.id.et_user_num)
    EditText mUserNum;
    @BindView(R.id.et_user_car_num)
    EditText mBankCardNum;

    /**
     * Reference to this activity, used as the Context inside anonymous listeners, where plain this
     * would mean the listener.
     */
    private AuthenticationActivity mActivity = this;


    /**
     * Starts the screen with no extras, since it needs no input from the caller.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        // The layout must contain every id that the binding looks up, because a missing one makes
        // the lookup throw.
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The left title action closes the screen and the right one opens the wallet detail
        // screen.
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
                WalletDetailActivity.launchActivity(mActivity);
            }
        });
    }

    @OnClick({R.id.tv_submit})
    void onClick(View view) {
        // Only tv_submit is routed here, so any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_submit:
                toSubmit();
                break;
        }

    }

    private void toSubmit() {
        // Inputs are trimmed, so an entry made only of spaces counts as empty.
        String userName = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toasts.showShort("请输入真实姓名");
            return;
        }
        String userNum = mUserNum.getText().toString().trim();
        if (TextUtils.isEmpty(userNum)) {
            Toasts.showShort("请输入身份证号");
            return;
        }
        // A non-empty result from verification is treated as an error text and shown as is; an
        // empty result means the number passed.
        String verification = JunitIDCardUtils.verification(userNum);
        if (!TextUtils.isEmpty(verification)) {
            Toasts.showShort(verification);
            return;
        }

        String bankCardNum = mBankCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNum)) {
            Toasts.showShort("请输入银行卡号");
            return;
        }
        // Only a length floor is checked: 15 characters is rejected, while 16 or more passes with
        // no test of the digits.
        if (bankCardNum.length() < 16) {
            Toasts.showShort("银行卡号不合法，请核对后再提交");
            return;
        }

        // bindToLifecycle ends the subscription with the activity, so a late response does not
        // reach the callbacks below.
        UserInfoNetDataRepo.newInstance().getUserAuthenticationObservable(userName, userNum, bankCardNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // Any delivered response counts as submitted; its body is not examined.
                        Toasts.showShort("提交成功,请耐心等待审核！");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, and then the exception's message is
                        // shown.
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }
}
