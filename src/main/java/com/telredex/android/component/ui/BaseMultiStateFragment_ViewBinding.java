/*
 * Fills BaseMultiStateFragment.mMultiStateLayout from the given view and clears it on unbind;
 * unlike the activity binding, the source view must always be passed in.
 */
package com.telredex.android.component.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.telredex.android.R;

public class BaseMultiStateFragment_ViewBinding implements Unbinder {
  private BaseMultiStateFragment target;

  @UiThread
  public BaseMultiStateFragment_ViewBinding(BaseMultiStateFragment target, View source) {
    this.target = target;

    // Fails immediately, with a message naming the field, when multi_state_layout is missing or of
    // another type.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMultiStateFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
  }
}
