/*
 * Settings screen that shows login-dependent controls and sends each settings row to its screen,
 * or to login when it needs a signed-in user. The label, colours and background of the login
 * button are recomputed in onResume from UserManager's current user, so they follow changes made
 * on other screens. One click handler is bound to all rows and switches on the view id. Clearing
 * the cache and logging out each go through a two-button confirmation dialog first; the log-out
 * path clears push alias, stored user and network setup, posts Event_Logout, then closes the
 * screen.
 */
package com.telredex.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.telredex.android.App;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.event.Event_Logout;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.login.PrivacyAgreementActivity;
import com.telredex.android.module.userinfo.UserInfoActivity;
import com.telredex.android.receiver.TagAliasOperatorHelper;
import com.telredex.android.tool.SPUtil;
import com.telredex.android.utils.DataCleanManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_login_out)
    TextView mLoginBtn;

    /**
     * Holds the activity itself so anonymous listeners can pass it as a Context, where plain this
     * would mean the listener.
     */
    private SettingsActivity mActivity = this;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coming back from LoginActivity signed in
        // switches the button to its log-out label and muted colours without recreating the
        // screen.
        if (UserManager.get().getCurrentUser() != null) {
            mLoginBtn.setText("退出登录");
            mLoginBtn.setBackgroundResource(R.drawable.bg_b_f1_corner);
            mLoginBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        } else {
            mLoginBtn.setText("登录");
            mLoginBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mLoginBtn.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
        }
    }

    private void setupViews() {
        // Only the left title-bar action does anything; it closes the screen, and the right action
        // is left empty.
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }


    @OnClick({R.id.tv_login_out, R.id.v_about_us_layout, R.id.v_feedback_layout,
            R.id.v_userinfo_layout, R.id.v_clear_cache_layout, R.id.v_agreement_layout, R.id.v_privacy_agreement_layout, R.id.v_black_list_layout})
    void onClick(View view) {
        // User info, black list and feedback need a current user: with none, LoginActivity opens
        // and the early return skips the target screen; the other rows open for anyone.
        switch (view.getId()) {
            case R.id.v_about_us_layout:
                AboutUsActivity.launchActivity(mActivity);
                break;
            case R.id.v_clear_cache_layout:
                clearCache();
                break;
            case R.id.v_userinfo_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(mActivity);
                    return;
                }
                UserInfoActivity.launchActivity(mActivity);
                break;
            case R.id.v_agreement_layout:
                UserAgreementActivity.launchActivity(mActivity);
                break;
            case R.id.v_black_list_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(mActivity);
                    return;
                }
                BlackListActivity.launchActivity(mActivity);
                break;
            case R.id.v_feedback_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(mActivity);
                    return;
                }
                FeedBackActivity.launchActivity(mActivity);
                break;
            case R.id.v_privacy_agreement_layout:
                PrivacyAgreementActivity.launchActivity(mActivity);
                break;
            case R.id.tv_login_out:
                // The same button serves both states, matching whatever onResume last drew: it
                // asks to log out when a user exists and otherwise opens login.
                if (UserManager.get().getCurrentUser() != null) {
                    loginOutDialog();
                } else {
                    LoginActivity.launchActivity(mActivity);
                }
                break;
        }
    }

    private void clearCache() {
        try {
            // The size is read once, before the dialog is built, so the title shows the cache size
            // at the moment the row was tapped; if reading it throws, the catch below only prints
            // the trace and no dialog appears.
            final String totalCacheSize = DataCleanManager.getTotalCacheSize(mActivity);
            final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mActivity)
                    .setTitle("清理缓存(" + totalCacheSize + ")")
                    .setMessage("清理缓存后将导致下载的内容删除，是否确定删除");
            builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            }).addAction(0, "清理", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    DataCleanManager.clearAllCache(mActivity);
                    dialog.dismiss();
                    Toasts.showShort("清理成功");
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginOutDialog() {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("退出登录")
                .setMessage("确定退出登录？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The steps below must stay in this order: the alias is read from the "device" key
                // before that key is emptied, since reading it afterwards would pass an empty
                // alias.
                dialog.dismiss();
                // Remove the push alias bound to this device before dropping the user
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                tagAliasBean.isAliasAction = true;
                tagAliasBean.alias = SPUtils.getInstance().getString("device");
                TagAliasOperatorHelper.getInstance().handleAction(SettingsActivity.this.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                SPUtils.getInstance().put("device", "");
                // Both the in-memory user and the persisted "sp_userinfo" copy are dropped, so a
                // restart cannot bring the old user back.
                UserManager.get().clearUser();
                SPUtil.putObjectValue("sp_userinfo", null);
                // OkGo is set up again once no user remains, then Event_Logout lets subscribers
                // react before this screen finishes.
                App.getInstance().initOkGo();
                EventBus.getDefault().post(new Event_Logout());
                finish();

            }
        }).show();
    }
}
