/*
 * Shows the about screen from its layout, and sets only the version line at run time. The left
 * title button closes it.
 */
package com.telredex.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.ui.BaseActivity;

/**
 * 关于我们: the app's name, version and a short description.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Needs no extras; everything shown comes from the layout and the installed package.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Only the back action is wired up; the right menu is left empty.
        titleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        TextView version = findViewById(R.id.tv_version);
        // The version name is read from the installed package, so it always matches the running
        // build. The text is "版本 " followed by that name.
        version.setText("版本 " + AppUtils.getAppVersionName());
    }
}
