/*
 * Activity base that inflates the subclass layout inside the multi-state container, giving
 * mMultiStateLayout a view to bind. After BaseActivity.onCreate, it builds this combined view,
 * sets it as the content view, binds ButterKnife against it and applies the immersive bar again.
 * Subclasses supply retryFetchData.
 */
package com.telredex.android.component.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.telredex.android.R;
import com.telredex.android.utils.SysVersionUtils;

public abstract class BaseMultiStateActivity extends BaseActivity {

    // BaseActivity.onCreate binds first against the subclass layout alone, which has no
    // container; the bind below, against the combined view, finds it.
    @Nullable
    @BindView(R.id.multi_state_layout)
    protected MultiStateLayout mMultiStateLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View filloutView = View.inflate(this, R.layout.layout_multi_state_container, null);
        // With attachToRoot true, the subclass layout is added to the container and the container
        // itself is returned, so the container becomes the content view.
        View view = inflater.inflate(getLayoutResId(), (ViewGroup) filloutView, true);
        setContentView(view);

        ButterKnife.bind(this);
        // EventBus registration already happens in BaseActivity.onCreate
        if (isImmersionBarEnabled() && !SysVersionUtils.isEMUI4()) {
            initImmersionBar();
        }
    }

    public abstract void retryFetchData();
}
