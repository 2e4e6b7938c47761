/*
 * Attaches FansFragment's three @BindView fields to the views with matching ids in the source
 * view, and clears them again on unbind. The constructor first lets the base binding handle the
 * parent class's fields, then looks up each view by id and type. After unbind the target is
 * dropped, so a second unbind throws.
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

public class FansFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
    private FansFragment target;

    @UiThread
    public FansFragment_ViewBinding(FansFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view is not of
        // the requested class. The quoted field name appears in that failure message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
        target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.v_no_layout, "field 'mNoDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FansFragment target = this.target;
        // Guards against a second unbind: the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mNoDataLayout = null;

        // Subclass fields are cleared first, then the base binding clears its own.
        super.unbind();
    }
}
