/*
 * Connects BasisGuideTwoActivity to its layout. The constructor finds the five tag layouts and the
 * close and confirm views inside a source view, assigns the layouts to the activity's fields and
 * routes clicks on both views to the activity's onClick. unbind reverses all of this.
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

public class BasisGuideTwoActivity_ViewBinding implements Unbinder {
  private BasisGuideTwoActivity target;

  private View closeView;
  private View confirmView;

  @UiThread
  public BasisGuideTwoActivity_ViewBinding(BasisGuideTwoActivity target) {
    // With no source given, the search runs in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasisGuideTwoActivity_ViewBinding(final BasisGuideTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up each view by id and casts it. The quoted field name appears
    // in the error if the view is missing.
    target.mProfessionalLayout = Utils.findRequiredViewAsType(source, R.id.professional_tag_layout, "field 'mProfessionalLayout'", LineBreakLayout.class);
    target.mFunctionLayout = Utils.findRequiredViewAsType(source, R.id.function_tag_layout, "field 'mFunctionLayout'", LineBreakLayout.class);
    target.mIndustryLayout = Utils.findRequiredViewAsType(source, R.id.industry_tag_layout, "field 'mIndustryLayout'", LineBreakLayout.class);
    target.mEducationLayout = Utils.findRequiredViewAsType(source, R.id.education_tag_layout, "field 'mEducationLayout'", LineBreakLayout.class);
    target.mInterestLayout = Utils.findRequiredViewAsType(source, R.id.interest_tag_layout, "field 'mInterestLayout'", LineBreakLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    // The click views are kept so that unbind can detach their listeners.
    closeView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run onClick twice.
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
    BasisGuideTwoActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfessionalLayout = null;
    target.mFunctionLayout = null;
    target.mIndustryLayout = null;
    target.mEducationLayout = null;
    target.mInterestLayout = null;

    // Listeners are removed so the views stop referencing the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
