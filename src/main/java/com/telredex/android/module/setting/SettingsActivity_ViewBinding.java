/*
 * Connects SettingsActivity's two view fields and its single onClick handler to the views in its
 * layout, and undoes that connection in unbind. Each lookup fails at bind time if the id is
 * missing from the layout, with the quoted text naming the field or method that needed it. All
 * eight clickable views share SettingsActivity.onClick, which tells them apart by id. Every
 * clickable view is also kept in a field here so unbind can detach its listener.
 */
package com.telredex.android.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks bindings already released.
   */
  private SettingsActivity target;

  private View mLoginOutView;
  private View mAboutUsLayoutView;
  private View mFeedbackLayoutView;
  private View mUserinfoLayoutView;
  private View mClearCacheLayoutView;
  private View mAgreementLayoutView;
  private View mPrivacyAgreementLayoutView;
  private View mBlackListLayoutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Binding from the activity alone searches its whole decor view, so every id must be somewhere
    // in the window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The login button is both a bound field and a click source, so it is looked up once and then
    // cast, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.tv_login_out, "field 'mLoginBtn'", TextView.class);
    mLoginOutView = view;
    // The debouncing listener ignores further clicks until its reset is posted to the main thread,
    // so a quick double tap opens a screen or dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The rows from here on are click-only and get no activity field, but each view is still
    // stored so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.v_about_us_layout, "method 'onClick'");
    mAboutUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_feedback_layout, "method 'onClick'");
    mFeedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_userinfo_layout, "method 'onClick'");
    mUserinfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clear_cache_layout, "method 'onClick'");
    mClearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_agreement_layout, "method 'onClick'");
    mAgreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_privacy_agreement_layout, "method 'onClick'");
    mPrivacyAgreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_black_list_layout, "method 'onClick'");
    mBlackListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call throws instead of passing silently, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and every listener drops the links between views and the
    // activity, so neither keeps the other reachable after unbinding.
    target.mTitleBar = null;
    target.mLoginBtn = null;

    mLoginOutView.setOnClickListener(null);
    mLoginOutView = null;
    mAboutUsLayoutView.setOnClickListener(null);
    mAboutUsLayoutView = null;
    mFeedbackLayoutView.setOnClickListener(null);
    mFeedbackLayoutView = null;
    mUserinfoLayoutView.setOnClickListener(null);
    mUserinfoLayoutView = null;
    mClearCacheLayoutView.setOnClickListener(null);
    mClearCacheLayoutView = null;
    mAgreementLayoutView.setOnClickListener(null);
    mAgreementLayoutView = null;
    mPrivacyAgreementLayoutView.setOnClickListener(null);
    mPrivacyAgreementLayoutView = null;
    mBlackListLayoutView.setOnClickListener(null);
    mBlackListLayoutView = null;
  }
}
