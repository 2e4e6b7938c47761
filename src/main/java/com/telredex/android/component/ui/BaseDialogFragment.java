/*
 * Base for title-less dialog fragments. onCreate sets the no-title style, onCreateView inflates
 * getLayoutResId and binds it with ButterKnife, and EventBus registration spans onViewCreated to
 * onDestroyView. onDestroy cancels OkGo requests tagged with this fragment, unbinds the views and
 * then notifies the optional dismiss listener.
 */
package com.telredex.android.component.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.telredex.android.R;
import com.telredex.android.component.event.Event;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDialogFragment extends RxDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FragmentDialogNoAnim);
    }

    /**
     * 布局
     */
    @LayoutRes
    public abstract int getLayoutResId();

    //绑定ButterKnife
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // Android requires requestFeature to be called before the window's content is added,
            // so it is done here ahead of inflation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so registration stays balanced when the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Network calls started with this fragment as their tag are cancelled so their callbacks
        // do not reach a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mOnDismissListener != null) {
            // Called from onDestroy, so it fires when the fragment is destroyed, not on each
            // dismissal of the dialog window.
            mOnDismissListener.onDismiss();
        }
    }

    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Subscribe
    public void onEvent(Event event) {
    }
}
