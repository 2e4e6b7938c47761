/*
 * Connects WalletDetailActivity's five annotated view fields to views found by id, and clears them
 * again in unbind. The lookups use the activity's window decor view as the root unless another
 * root view is passed in. No click listeners are set, so only the target reference is kept between
 * binding and unbind.
 */
package com.telredex.android.module.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  @UiThread
  public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailActivity_ViewBinding(WalletDetailActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type, or construction fails with the quoted field
    // name.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
    target.mInMoney = Utils.findRequiredViewAsType(source, R.id.tv_in_money, "field 'mInMoney'", TextView.class);
    target.mOutMoney = Utils.findRequiredViewAsType(source, R.id.tv_out_money, "field 'mOutMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailActivity target = this.target;
    // unbind works only once. The target is nulled first, so a second call is detected and
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the activity once bindings are removed.
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mInMoney = null;
    target.mOutMoney = null;
  }
}
