/*
 * Binds WithdrawalActivity's view fields and click handling. The constructor finds each required
 * view under the given root, assigns it to the activity, and routes clicks on the confirm button
 * and both method rows to onCLick through debouncing listeners. unbind reverses this once,
 * clearing fields and listeners.
 */
package com.telredex.android.module.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  private WithdrawalActivity target;

  private View tvConfirmView;
  private View wxPayLayoutView;
  private View aliPayLayoutView;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when an id is missing or has
    // another view type, so layout ids and field types must stay in step.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'mInputMoney'", EditText.class);
    target.mSelectWx = Utils.findRequiredViewAsType(source, R.id.iv_select_wx, "field 'mSelectWx'", ImageView.class);
    target.mSelectAliPay = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mSelectAliPay'", ImageView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    // tv_confirm is both a field and a click target, so it is found once, cast for the field and
    // kept in tvConfirmView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onCLick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // The method rows are only click targets; their views are kept solely so unbind can remove the
    // listeners.
    view = Utils.findRequiredView(source, R.id.v_wx_pay_layout, "method 'onCLick'");
    wxPayLayoutView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMoney = null;
    target.mInputMoney = null;
    target.mSelectWx = null;
    target.mSelectAliPay = null;
    target.et_account = null;
    target.tv_confirm = null;

    // Listeners are removed along with the fields, so the views keep no reference to the activity
    // after unbind.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    aliPayLayoutView.setOnClickListener(null);
    aliPayLayoutView = null;
  }
}
