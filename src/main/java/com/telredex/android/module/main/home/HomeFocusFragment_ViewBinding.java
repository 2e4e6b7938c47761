/*
 * Butter Knife binding for HomeFocusFragment. The constructor finds the list and the refresh
 * layout in the inflated view and stores them in the fragment's fields; unbind sets them to null.
 * unbind works only once, because a second call finds the target already cleared and throws.
 */
package com.telredex.android.module.main.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

public class HomeFocusFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
  private HomeFocusFragment target;

  @UiThread
  public HomeFocusFragment_ViewBinding(HomeFocusFragment target, View source) {
    super(target, source);
    this.target = target;

    // Lookup throws if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFocusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    super.unbind();
  }
}
