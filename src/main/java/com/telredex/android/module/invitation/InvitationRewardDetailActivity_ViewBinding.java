/*
 * Connects the four @BindView fields of InvitationRewardDetailActivity to views in its layout, and
 * clears them again. The one-argument constructor searches the activity's decor view. The
 * two-argument form looks up each id in the given root and fails if a view is missing or has the
 * wrong type. unbind nulls the fields and may be called only once.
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

public class InvitationRewardDetailActivity_ViewBinding implements Unbinder {
  private InvitationRewardDetailActivity target;

  @UiThread
  public InvitationRewardDetailActivity_ViewBinding(InvitationRewardDetailActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationRewardDetailActivity_ViewBinding(InvitationRewardDetailActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationRewardDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAmount = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
