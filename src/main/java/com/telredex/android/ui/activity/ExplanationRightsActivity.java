package com.telredex.android.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telredex.android.R;

/**
 * 会员权益: what a VIP gets, shown from the VIP payment screen.
 */
public class ExplanationRightsActivity extends MyBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation_rights);
        setTitle("会员权益");
        setLeftImgClickListener();
    }
}
