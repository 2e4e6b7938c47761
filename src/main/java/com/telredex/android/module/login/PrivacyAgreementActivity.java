/*
 * A full-screen page that shows one fixed string resource under a title bar, whose left button
 * closes it.
 */
package com.telredex.android.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.ui.BaseActivity;

/**
 * Shows the privacy agreement, the same text the first-run guide asks the user to accept.
 */
public class PrivacyAgreementActivity extends BaseActivity {
    /**
     * Both views are used in onCreate right after super.onCreate, so they must already be bound
     * from the layout given by getLayoutResId by then.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_agreement)
    TextView mAgreement;

    /**
     * Takes no extras, because the page shows only fixed text.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, PrivacyAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            // The right menu action does nothing on this page.
            @Override
            public void onClickRight() {

            }
        });
        // The text comes from a string resource, so it follows the app's localized resources and
        // needs no network request.
        mAgreement.setText(R.string.privacy_agreement_text);
    }
}
