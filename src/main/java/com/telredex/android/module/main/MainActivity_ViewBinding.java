/*
 * Binds the five bottom-bar controls of MainActivity to its fields and routes all their clicks to
 * its single onClick handler. The constructor finds each view under a root, casts it into the
 * matching activity field, keeps its own reference to it and installs a debouncing listener;
 * unbind reverses all of this. Construction needs the activity's content view to exist already,
 * and unbind may run only once.
 */
package com.telredex.android.module.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which also marks the binding as already
     * cleared.
     */
    private MainActivity target;

    /**
     * Each found view is held here as well as in the activity field, so unbind can still detach
     * its listener after the activity fields are nulled.
     */
    private View viewHomeBtn;

    private View viewFocusBtn;

    private View viewPublishBtn;

    private View viewMessageBtn;

    private View viewMyBtn;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The window's decor view is the search root, so every id must be in the activity's
        // current view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_home, "field 'mHomeBtn' and method 'onClick'");
        // castView throws right away if the view is not a TextView, instead of failing later when
        // the field is used.
        target.mHomeBtn = Utils.castView(view, R.id.tv_home, "field 'mHomeBtn'", TextView.class);
        viewHomeBtn = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a quick double tap calls onClick once; the clicked view is passed on so the shared
        // handler can tell the buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_focus, "field 'mFocusBtn' and method 'onClick'");
        target.mFocusBtn = Utils.castView(view, R.id.tv_focus, "field 'mFocusBtn'", TextView.class);
        viewFocusBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_publish, "field 'mPublishBtn' and method 'onClick'");
        // The publish control is bound as a RelativeLayout, unlike the other four, which are
        // TextViews.
        target.mPublishBtn = Utils.castView(view, R.id.rl_publish, "field 'mPublishBtn'", RelativeLayout.class);
        viewPublishBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_message, "field 'mMessageBtn' and method 'onClick'");
        target.mMessageBtn = Utils.castView(view, R.id.tv_message, "field 'mMessageBtn'", TextView.class);
        viewMessageBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my, "field 'mMyBtn' and method 'onClick'");
        target.mMyBtn = Utils.castView(view, R.id.tv_my, "field 'mMyBtn'", TextView.class);
        viewMyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local so the null check and the clearing below act on the same
        // reference.
        MainActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, before it can reach the view fields below, which are
            // already null by then.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHomeBtn = null;
        target.mFocusBtn = null;
        target.mPublishBtn = null;
        target.mMessageBtn = null;
        target.mMyBtn = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity, so views
        // that outlive it do not keep it reachable.
        viewHomeBtn.setOnClickListener(null);
        viewHomeBtn = null;
        viewFocusBtn.setOnClickListener(null);
        viewFocusBtn = null;
        viewPublishBtn.setOnClickListener(null);
        viewPublishBtn = null;
        viewMessageBtn.setOnClickListener(null);
        viewMessageBtn = null;
        viewMyBtn.setOnClickListener(null);
        viewMyBtn = null;
    }
}
