/*
 * Wires AdvertisingActivity to its layout: the constructor looks up fourteen views under a root
 * view and stores them straight into the activity's fields, then attaches a click listener to the
 * confirm button that forwards to the activity's onClick. The binding keeps the activity and the
 * confirm view so that unbind can later null those fields and detach the listener. It is
 * single-use: construct it once after the layout is set, and call unbind once when the activity is
 * torn down.
 */
package com.telredex.android.module.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.widget.LineBreakLayout;

public class AdvertisingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-unbound marker.
   */
  private AdvertisingActivity target;

  private View tvConfirmView;

  @UiThread
  public AdvertisingActivity_ViewBinding(AdvertisingActivity target) {
    // Uses the window's decor view as the search root, so every ID below must be somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisingActivity_ViewBinding(final AdvertisingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the ID is absent or the view has another type. A
    // layout change that drops one of these IDs therefore breaks the screen at bind time rather
    // than later.
    target.tv_delivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tv_delivery'", TextView.class);
    target.ll_drop = Utils.findRequiredViewAsType(source, R.id.ll_drop, "field 'll_drop'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLocationlLayout = Utils.findRequiredViewAsType(source, R.id.location_tag_layout, "field 'mLocationlLayout'", LineBreakLayout.class);
    target.mGengerLayout = Utils.findRequiredViewAsType(source, R.id.genger_tag_layout, "field 'mGengerLayout'", LineBreakLayout.class);
    target.mAgeLayout = Utils.findRequiredViewAsType(source, R.id.age_tag_layout, "field 'mAgeLayout'", LineBreakLayout.class);
    target.mMarriageLayout = Utils.findRequiredViewAsType(source, R.id.marriage_tag_layout, "field 'mMarriageLayout'", LineBreakLayout.class);
    target.mProfessionalLayout = Utils.findRequiredViewAsType(source, R.id.professional_tag_layout, "field 'mProfessionalLayout'", LineBreakLayout.class);
    target.mPositionLayout = Utils.findRequiredViewAsType(source, R.id.position_tag_layout, "field 'mPositionLayout'", LineBreakLayout.class);
    target.mIndustryLayout = Utils.findRequiredViewAsType(source, R.id.industry_tag_layout, "field 'mIndustryLayout'", LineBreakLayout.class);
    target.mEducationLayout = Utils.findRequiredViewAsType(source, R.id.education_tag_layout, "field 'mEducationLayout'", LineBreakLayout.class);
    target.mInterestLayout = Utils.findRequiredViewAsType(source, R.id.interest_tag_layout, "field 'mInterestLayout'", LineBreakLayout.class);
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_tag_layout, "field 'mCarLayout'", LineBreakLayout.class);
    target.mHouseLayout = Utils.findRequiredViewAsType(source, R.id.house_tag_layout, "field 'mHouseLayout'", LineBreakLayout.class);
    target.mIncomeLayout = Utils.findRequiredViewAsType(source, R.id.income_tag_layout, "field 'mIncomeLayout'", LineBreakLayout.class);
    // Kept in tvConfirmView only so unbind can remove the listener; the view itself is never
    // handed to the activity.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    // The debouncing listener ignores further clicks, on this and other ButterKnife-bound views,
    // until its re-enable step posted to the main thread has run, so a fast double tap reaches
    // onClick once.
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
    AdvertisingActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_delivery = null;
    target.ll_drop = null;
    target.mTitleBar = null;
    target.mLocationlLayout = null;
    target.mGengerLayout = null;
    target.mAgeLayout = null;
    target.mMarriageLayout = null;
    target.mProfessionalLayout = null;
    target.mPositionLayout = null;
    target.mIndustryLayout = null;
    target.mEducationLayout = null;
    target.mInterestLayout = null;
    target.mCarLayout = null;
    target.mHouseLayout = null;
    target.mIncomeLayout = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, so the view
    // cannot call into it after unbind.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
