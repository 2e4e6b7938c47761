/*
 * Fragment base that nests the subclass layout inside the multi-state container, binds it with
 * ButterKnife and unbinds in onDestroyView. Once the view exists, it installs a listener on
 * mMultiStateLayout. When the view for state 4 is created, the listener calls the subclass's
 * retryFetchData if the network is connected, and otherwise sets state 4 again.
 */
package com.telredex.android.component.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.telredex.android.R;

public abstract class BaseMultiStateFragment extends BaseFragment {

    @BindView(R.id.multi_state_layout)
    protected MultiStateLayout mMultiStateLayout;

    /**
     * 绑定ButterKnife
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_multi_state_container, container, false);
        // With attachToRoot true, inflate returns the container, so fillout and view are the same
        // object and one bind covers both layouts.
        View fillout = inflater.inflate(getLayoutResId(), (ViewGroup) view, true);
        mUnbinder = ButterKnife.bind(this, fillout);
        // The container, not the subclass layout, becomes the fragment's root view.
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMultiStateLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void initMultiStateLayout() {
        mMultiStateLayout.setOnStateViewCreatedListener(new OnStateViewCreatedListener() {
            @Override
            public void onViewCreated(View view, int state) {
                if (state == 4) {
                    if (NetworkUtils.isConnected()) {
                        retryFetchData();
                    } else {
                        mMultiStateLayout.setState(4);
                    }
                }
            }
        });
    }

    public abstract void retryFetchData();
}
