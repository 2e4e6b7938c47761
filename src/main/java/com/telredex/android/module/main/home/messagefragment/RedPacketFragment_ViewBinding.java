/*
 * Butter Knife view binding for RedPacketFragment. After the parent binding runs, the constructor
 * finds the recycler view, refresh layout and empty-state layout by id in the source view and
 * assigns them to the fragment. unbind nulls the same three fields, then lets the parent clear its
 * own.
 */
package com.telredex.android.module.main.home.messagefragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

public class RedPacketFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
  private RedPacketFragment target;

  @UiThread
  public RedPacketFragment_ViewBinding(RedPacketFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, naming the field in
    // its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.v_no_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketFragment target = this.target;
    // A second unbind finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNoDataLayout = null;

    super.unbind();
  }
}
