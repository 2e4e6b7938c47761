/*
 * Binds the three tag layouts of BasisGuideThreeActivity and sends close and confirm taps to its
 * onClick. unbind nulls those fields and detaches both listeners, and it may be called only once.
 */
package com.telredex.android.module.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.widget.LineBreakLayout;

public class BasisGuideThreeActivity_ViewBinding implements Unbinder {
  private BasisGuideThreeActivity target;

  /**
   * The activity has no fields for these two views. They are kept here only so unbind can remove
   * their listeners.
   */
  private View closeView;
  private View confirmView;

  @UiThread
  public BasisGuideThreeActivity_ViewBinding(BasisGuideThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasisGuideThreeActivity_ViewBinding(final BasisGuideThreeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or if the view found is not a LineBreakLayout.
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_tag_layout, "field 'mCarLayout'", LineBreakLayout.class);
    target.mHouseLayout = Utils.findRequiredViewAsType(source, R.id.house_tag_layout, "field 'mHouseLayout'", LineBreakLayout.class);
    target.mIncomeLayout = Utils.findRequiredViewAsType(source, R.id.income_tag_layout, "field 'mIncomeLayout'", LineBreakLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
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
    BasisGuideThreeActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarLayout = null;
    target.mHouseLayout = null;
    target.mIncomeLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
