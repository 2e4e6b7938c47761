/*
 * Connects MerchantsInfoActivity to its layout. It finds the company EditText and the logo and
 * license ImageViews and assigns them to the activity's fields. Clicks on the logo, license, close
 * and submit views are routed to onCLick through debouncing listeners. Each clickable view is kept
 * so unbind can detach its listener and clear the fields; unbind may run only once.
 */
package com.telredex.android.module.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;

public class MerchantsInfoActivity_ViewBinding implements Unbinder {
  private MerchantsInfoActivity target;

  private View logoClick;
  private View licenseClick;
  private View closeClick;
  private View submitClick;

  @UiThread
  public MerchantsInfoActivity_ViewBinding(MerchantsInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantsInfoActivity_ViewBinding(final MerchantsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mCompanyName'", EditText.class);
    // The description string is used in the exception ButterKnife throws when the id is missing or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'mLogo' and method 'onCLick'");
    target.mLogo = Utils.castView(view, R.id.iv_logo, "field 'mLogo'", ImageView.class);
    logoClick = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap runs onCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_license, "field 'mLicense' and method 'onCLick'");
    target.mLicense = Utils.castView(view, R.id.iv_license, "field 'mLicense'", ImageView.class);
    licenseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCLick'");
    closeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onCLick'");
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantsInfoActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mLogo = null;
    target.mLicense = null;

    // Removing the listeners drops their references to the activity before the views are released.
    logoClick.setOnClickListener(null);
    logoClick = null;
    licenseClick.setOnClickListener(null);
    licenseClick = null;
    closeClick.setOnClickListener(null);
    closeClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
  }
}
