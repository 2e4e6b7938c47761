/*
 * Binds AdvertisementActivity's views from a root view into its fields and routes taps on the skip
 * layout to its onClick method. The constructor fills the fields and attaches the listener. unbind
 * clears the fields, detaches the listener and can succeed only once.
 */
package com.telredex.android.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  private View viewSkipLayout;

  @UiThread
  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_skip_time, "field 'mTime'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_skip_lay, "method 'onClick'");
    // Kept so unbind can remove the listener later.
    viewSkipLayout = view;
    // The debouncing listener filters rapid repeated taps before passing the click to
    // target.onClick.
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
    AdvertisementActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mImage = null;

    viewSkipLayout.setOnClickListener(null);
    viewSkipLayout = null;
  }
}
