/*
 * Base of the module fragments (through BaseMultiStateFragment, which inflates getLayoutResId into
 * its multi-state container and binds it with ButterKnife). EventBus registration spans
 * onViewCreated to onDestroyView, as in BaseDialogFragment; the empty onEvent keeps register from
 * failing for subclasses without @Subscribe methods of their own. bindToLifecycle comes from
 * RxFragment.
 */
package com.telredex.android.component.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telredex.android.component.event.Event;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends RxFragment {

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
    }
}
