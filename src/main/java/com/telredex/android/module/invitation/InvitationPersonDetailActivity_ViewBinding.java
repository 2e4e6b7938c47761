/*
 * Fills InvitationPersonDetailActivity's title bar, count text, list and refresh layout from the
 * view tree, and nulls them on unbind. No click listeners are set here, since taps go through the
 * title bar listener and the adapter rows.
 */
package com.telredex.android.module.invitation;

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

public class InvitationPersonDetailActivity_ViewBinding implements Unbinder {
  private InvitationPersonDetailActivity target;

  @UiThread
  public InvitationPersonDetailActivity_ViewBinding(InvitationPersonDetailActivity target) {
    // Views are searched from the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationPersonDetailActivity_ViewBinding(InvitationPersonDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationPersonDetailActivity target = this.target;
    // Unbinding twice throws; the target reference is cleared first so that a repeat is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, all four view fields are null until the activity is bound again.
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNum = null;
  }
}
