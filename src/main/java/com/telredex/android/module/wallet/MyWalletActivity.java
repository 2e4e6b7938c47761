/*
 * Shows the wallet balance and the withdrawal rule, and starts top-up or withdrawal. The balance
 * is fetched in onCreate and again in every onResume, so a first launch requests it twice. A
 * withdrawal tap runs a chain of calls. getUserInfoData refreshes the stored user, and then
 * getUserPermissions asks for the state under a fixed key. That check either opens
 * WithdrawalActivity with the balance on display or shows an invitation dialog. Every request runs
 * on the io scheduler, delivers on the main thread and ends with the activity's lifecycle.
 */
package com.telredex.android.module.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.invitation.InvitationActivity;
import com.telredex.android.module.main.mode.UserPermissionsResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.module.wallet.mode.WalletMoneyResponse;
import com.telredex.android.utils.SharedPreferencesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的钱包
 */

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_money)
    TextView mMoney;
    @BindView(R.id.tv_hint)
    TextView mHint;

    /**
     * Explicit reference to this activity for use inside the anonymous listener classes.
     */
    private MyWalletActivity mActivity = this;
    private Dialog mDiaLog;
    /**
     * Result of the last permission check. It stays false until a matching entry sets it, and it
     * keeps its old value if a later response lacks the key.
     */
    private boolean mPermissions;

    /**
     * Latest user details from the server, also written into the current User.
     */
    private UserInfoResponse mUserInfo;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        getWalletMoney();
    }

    /**
     * Shows the stored withdrawal rule text, or an empty string when none is saved.
     */
    private void setupViews() {
        //提现规则
        mHint.setText(TextUtils.isEmpty(SharedPreferencesUtils.getString("text_rule_withdral")) ? "" :
                SharedPreferencesUtils.getString("text_rule_withdral"));

        // The left title action closes the screen and the right one opens the wallet details.
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
                WalletDetailActivity.launchActivity(MyWalletActivity.this);
            }
        });
    }


    @OnClick({R.id.tv_withdrawal, R.id.tv_top_up})
    void onClick(View view) {
        // Withdrawal first refreshes user info and then checks permission, while top-up opens its
        // screen directly.
        switch (view.getId()) {
            case R.id.tv_withdrawal:
                getUserInfoData();
                break;
            case R.id.tv_top_up:
                TopUpActivity.launchActivity(mActivity);
                break;
        }
    }

    private void getUserInfoData() {
        // With no logged-in user, nothing is requested and the tap does nothing.
        if (UserManager.get().getCurrentUser() == null) return;
        UserInfoNetDataRepo.newInstance().getUserInfoObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> response) {
                        if (response != null) {
                            // The fresh details are written into the current user, and that user
                            // is saved back through setCurrentUser before the permission check
                            // starts.
                            mUserInfo = response.body().data;
                            User user = UserManager.get().getCurrentUser();
                            user.setUserDetail(mUserInfo);
                            UserManager.get().setCurrentUser(user);
                            // The permission check runs only after user info arrives; an error
                            // stops the chain with a toast.
                            getUserPermissions();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }


    private void showDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_withdrawal_layout, null);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDiaLog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthenticationActivity.launchActivity(MyWalletActivity.this);
                mDiaLog.dismiss();
            }
        });

        mDiaLog = new AlertDialog.Builder(this).create();
        mDiaLog.setCancelable(true);
        mDiaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDiaLog.show();
        mDiaLog.getWindow().setContentView(dialogView);
    }


    //获取提现权限，未开通时提示邀请好友
    private void getUserPermissions() {
        // The same fixed key string is used for the request and for picking the matching entry
        // from the returned list.
        ConfigNetDataRepo.newInstance().getUserPermissionsStateObservable("7515aafa66e5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UserPermissionsResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UserPermissionsResponse>>> response) {
                        if (response != null) {
                            // Scans the list for the entry whose key matches; the first match
                            // wins.
                            for (UserPermissionsResponse permissions : response.body().data) {
                                if ("7515aafa66e5".equals(permissions.getKey())) {
                                    // A compile value of 1 leaves withdrawal closed and leads to
                                    // the invite dialog. Any other value, such as 0 or 2, opens
                                    // withdrawal.
                                    mPermissions = (permissions.getCompile() != 1);
                                    break;
                                }
                            }

                            if (mPermissions) {
                                // The amount passed on is whatever text the balance view shows:
                                // the last value set by getWalletMoney, or the layout's own text
                                // if that value has not arrived yet.
                                String money = mMoney.getText().toString().trim();
                                WithdrawalActivity.launchActivity(mActivity, money);
                            } else {
                                showInviteDialog();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests, an error here shows no toast, so the tap ends
                        // with no visible result.
                        super.onError(e);
                    }
                });
    }


    /**
     * Dialog with cancel and confirm actions; confirm closes the dialog and then opens
     * InvitationActivity.
     */
    private void showInviteDialog() {
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("提现功能")
                .setMessage("需要成功邀请一位好友注册后自动开通，快去邀请好友注册！")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        InvitationActivity.launchActivity(mActivity);
                    }
                })
                .show();
    }

    private void getWalletMoney() {
        // The money string is shown exactly as the server returns it, with no formatting.
        UserInfoNetDataRepo.newInstance().getWalletMoneyObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<WalletMoneyResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<WalletMoneyResponse>> response) {
                        if (response != null) {
                            WalletMoneyResponse moneyResponse = response.body().data;
                            mMoney.setText(moneyResponse.getMoney());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the balance whenever this screen returns to the
        // front.
        getWalletMoney();
    }

    @Override
    public int getLayoutResId() {
        // The layout must hold every id the binding looks up, because a missing one makes the
        // lookup throw.
        return R.layout.activity_my_wallet;
    }
}
