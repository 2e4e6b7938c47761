/*
 * Binds PayActivity's title bar, amount text and three selection icons into its fields. Clicks on
 * the three payment-method rows and the confirm button all go to the activity's single onCLick
 * handler, which tells them apart by view ID. References to the four clickable views are kept so
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.telredex.android.module.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View wxPayLayoutView;

  private View aliPayLayoutView;

  private View amountPayLayoutView;

  private View tvConfirmView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // The search root is the window decor view, so all the IDs must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a mismatched view type throws here, with the field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mPayMoney'", TextView.class);
    target.mSelectWx = Utils.findRequiredViewAsType(source, R.id.iv_select_wx, "field 'mSelectWx'", ImageView.class);
    target.mSelectAliPay = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mSelectAliPay'", ImageView.class);
    target.mSelectAmountPay = Utils.findRequiredViewAsType(source, R.id.iv_select_amount, "field 'mSelectAmountPay'", ImageView.class);
    // The same local is reused for each clickable view; each is copied into its own field before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.v_wx_pay_layout, "method 'onCLick'");
    wxPayLayoutView = view;
    // Debouncing ignores rapid repeat clicks until its posted re-enable step runs, so a double tap
    // on confirm calls onCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ali_pay_layout, "method 'onCLick'");
    aliPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_amount_pay_layout, "method 'onCLick'");
    amountPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onCLick'");
    tvConfirmView = view;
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
    PayActivity target = this.target;
    // Nulling target first turns any second call into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPayMoney = null;
    target.mSelectWx = null;
    target.mSelectAliPay = null;
    target.mSelectAmountPay = null;

    // Removing each listener releases the activity reference held by its anonymous
    // DebouncingOnClickListener.
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    aliPayLayoutView.setOnClickListener(null);
    aliPayLayoutView = null;
    amountPayLayoutView.setOnClickListener(null);
    amountPayLayoutView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
