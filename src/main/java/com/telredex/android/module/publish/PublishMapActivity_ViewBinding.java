/*
 * Connects PublishMapActivity to its layout. It looks up the title bar, address label, map view
 * and radius input by id and assigns them to the activity's fields. It then attaches click
 * listeners to the locate button and the six radius options, and all of them forward to the
 * activity's onClick. Each clicked view is held in its own field so unbind can detach its listener
 * later. Binding must happen after the layout is set, since every lookup is required.
 */
package com.telredex.android.module.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class PublishMapActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and a null target marks the binding as already released.
     */
    private PublishMapActivity target;

    /**
     * Holds the iv_my_loc view so its listener can be removed in unbind. The view fields below do
     * the same for the six option layouts.
     */
    private View view7f080196;

    private View view7f0803f5;

    private View view7f0803ff;

    private View view7f0803fe;

    private View view7f0803ec;

    private View view7f0803eb;

    private View view7f0803fc;

    @UiThread
    public PublishMapActivity_ViewBinding(PublishMapActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishMapActivity_ViewBinding(final PublishMapActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the given class,
        // and the message names the field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
        target.mInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'mInputNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_my_loc, "method 'onClick'");
        view7f080196 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not restart
        // location or reselect twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_one_layout, "method 'onClick'");
        view7f0803f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_two_layout, "method 'onClick'");
        view7f0803ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_three_layout, "method 'onClick'");
        view7f0803fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_four_layout, "method 'onClick'");
        view7f0803ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_five_layout, "method 'onClick'");
        view7f0803eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_six_layout, "method 'onClick'");
        view7f0803fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishMapActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, then the activity's view fields, then each listener, so
        // neither side keeps hold of the other's views.
        this.target = null;

        target.mTitleBar = null;
        target.mAddress = null;
        target.mMapView = null;
        target.mInputNum = null;

        view7f080196.setOnClickListener(null);
        view7f080196 = null;
        view7f0803f5.setOnClickListener(null);
        view7f0803f5 = null;
        view7f0803ff.setOnClickListener(null);
        view7f0803ff = null;
        view7f0803fe.setOnClickListener(null);
        view7f0803fe = null;
        view7f0803ec.setOnClickListener(null);
        view7f0803ec = null;
        view7f0803eb.setOnClickListener(null);
        view7f0803eb = null;
        view7f0803fc.setOnClickListener(null);
        view7f0803fc = null;
    }
}
