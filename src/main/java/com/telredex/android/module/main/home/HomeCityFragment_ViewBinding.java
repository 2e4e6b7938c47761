/*
 * Extends the base fragment binding to attach HomeCityFragment's list and city label and to route
 * taps on the city-select area to its onClick. The base class binds its own fields first. unbind
 * clears this class's fields and listener before handing over to the base.
 */
package com.telredex.android.module.main.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;

public class HomeCityFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
    private HomeCityFragment target;

    /**
     * Kept only so unbind can remove its listener; the fragment has no field for this view.
     */
    private View viewSelectCityLayout;

    @UiThread
    public HomeCityFragment_ViewBinding(final HomeCityFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Both lookups throw if the id is missing or if the view is of another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mCityName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_select_city_layout, "method 'onClick'");
        viewSelectCityLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HomeCityFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mCityName = null;

        viewSelectCityLayout.setOnClickListener(null);
        viewSelectCityLayout = null;

        // Base cleanup runs last, after this class's own references are cleared; the null check
        // above makes a repeated unbind throw before it gets here.
        super.unbind();
    }
}
