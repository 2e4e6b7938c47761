/*
 * Binds MyWalletActivity's title bar, balance and hint views into its fields. It forwards
 * debounced taps on tv_withdrawal and tv_top_up to the activity's single onClick, which tells them
 * apart by id. unbind() nulls those fields, detaches both listeners and throws on a repeat call.
 */
package com.telredex.android.module.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * The two button views are kept only so unbind() can detach their listeners; neither has a field
   * in the activity.
   */
  private View view7f0803d1;

  private View view7f0803c4;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHint'", TextView.class);
    // A missing id makes findRequiredView throw, and the message names the onClick method.
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onClick'");
    view7f0803d1 = view;
    // Debouncing means a fast double tap on withdrawal starts its request chain once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_up, "method 'onClick'");
    view7f0803c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMoney = null;
    target.mHint = null;

    // Both listeners capture target, so they are removed to stop the views from keeping the
    // activity reachable.
    view7f0803d1.setOnClickListener(null);
    view7f0803d1 = null;
    view7f0803c4.setOnClickListener(null);
    view7f0803c4 = null;
  }
}
