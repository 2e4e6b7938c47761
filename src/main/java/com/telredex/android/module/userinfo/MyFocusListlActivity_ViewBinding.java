/*
 * Fills the activity's three annotated view fields from a view hierarchy and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the source, and
 * the two-argument one searches the given view.
 */
package com.telredex.android.module.userinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

public class MyFocusListlActivity_ViewBinding implements Unbinder {
  private MyFocusListlActivity target;

  @UiThread
  public MyFocusListlActivity_ViewBinding(MyFocusListlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFocusListlActivity_ViewBinding(MyFocusListlActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // expected class, naming the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFocusListlActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target is nulled
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
