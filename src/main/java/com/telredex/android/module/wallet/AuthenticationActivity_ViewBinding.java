/*
 * Binds AuthenticationActivity's title bar and three input fields into its fields, and forwards
 * debounced taps on tv_submit to its onClick. unbind() clears those fields and detaches the
 * listener, and it throws if it is called twice.
 */
package com.telredex.android.module.wallet;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  /**
   * The submit view is kept only so unbind() can detach its listener.
   */
  private View view7f0803b9;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mUserName'", EditText.class);
    target.mUserNum = Utils.findRequiredViewAsType(source, R.id.et_user_num, "field 'mUserNum'", EditText.class);
    target.mBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_user_car_num, "field 'mBankCardNum'", EditText.class);
    // tv_submit has no field in the activity; it is looked up only so the listener can be
    // attached.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view7f0803b9 = view;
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
    AuthenticationActivity target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUserName = null;
    target.mUserNum = null;
    target.mBankCardNum = null;

    // Detaching matters because the listener captures target and would keep the activity
    // reachable.
    view7f0803b9.setOnClickListener(null);
    view7f0803b9 = null;
  }
}
