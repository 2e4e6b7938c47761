/*
 * Connects TopUpActivity's annotated view fields and its click handler to views in the activity's
 * window, and undoes those links on unbind. The constructor looks up five required views by id. It
 * routes the two payment rows and the confirm button to onCLick through debouncing listeners. The
 * three clickable views are kept in fields so unbind can detach their listeners.
 */
package com.telredex.android.module.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  private View view2131231748;

  private View view2131231715;

  private View view2131231582;

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // When only the activity is given, its window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes the lookup fail with the quoted field name
    // in its message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'mInputMoney'", EditText.class);
    target.mSelectWx = Utils.findRequiredViewAsType(source, R.id.iv_select_wx, "field 'mSelectWx'", ImageView.class);
    target.mSelectAliPay = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mSelectAliPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.v_wx_pay_layout, "method 'onCLick'");
    view2131231748 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ali_pay_layout, "method 'onCLick'");
    view2131231715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onCLick'");
    view2131231582 = view;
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
    TopUpActivity target = this.target;
    // A second unbind is rejected instead of being repeated, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mInputMoney = null;
    target.mSelectWx = null;
    target.mSelectAliPay = null;

    // Detaching each listener drops its reference to the activity before the view field itself is
    // cleared.
    view2131231748.setOnClickListener(null);
    view2131231748 = null;
    view2131231715.setOnClickListener(null);
    view2131231715 = null;
    view2131231582.setOnClickListener(null);
    view2131231582 = null;
  }
}
