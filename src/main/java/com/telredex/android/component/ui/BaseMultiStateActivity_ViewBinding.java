/*
 * Fills BaseMultiStateActivity.mMultiStateLayout from the view tree and clears it again on unbind.
 */
package com.telredex.android.component.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.telredex.android.R;

public class BaseMultiStateActivity_ViewBinding implements Unbinder {
  private BaseMultiStateActivity target;

  @UiThread
  public BaseMultiStateActivity_ViewBinding(BaseMultiStateActivity target) {
    // Without an explicit source view, the window's decor view is searched, which contains the
    // whole content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMultiStateActivity_ViewBinding(BaseMultiStateActivity target, View source) {
    this.target = target;

    // Optional: BaseActivity binds first against the subclass layout alone, which has no
    // container; throws only if the view is not a MultiStateLayout, naming the field.
    target.mMultiStateLayout = Utils.findOptionalViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMultiStateActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
  }
}
