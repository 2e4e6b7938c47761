/*
 * Connects LoginActivity's annotated fields and click handler to the views under a given root. The
 * constructor looks up each view, casts it to the field's type and assigns it. The five clickable
 * views get a DebouncingOnClickListener that forwards to target.onClick and are kept in fields so
 * unbind can detach those listeners. unbind nulls every field and listener and may run only once.
 */
package com.telredex.android.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already spent.
   */
  private LoginActivity target;

  /**
   * Each of these five fields holds one clicked view only so unbind can remove its listener:
   * view1512 for tv_get_code, view1165 for iv_agreement, view14ef for tv_agreement, view12c5 for
   * iv_close and view103e for tv_login.
   */
  private View view1512;

  private View view1165;

  private View view14ef;

  private View view12c5;

  private View view103e;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhone'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", EditText.class);
    // tv_get_code is both a field and a click target, so it is found as a plain View, kept for
    // unbind, then cast. A missing view or a wrong type fails here, during binding, not at first
    // use.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mGetCode'", TextView.class);
    view1512 = view;
    // All five listeners call the same onClick, which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'mInvitationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_agreement, "field 'mAgreement' and method 'onClick'");
    target.mAgreement = Utils.castView(view, R.id.iv_agreement, "field 'mAgreement'", ImageView.class);
    view1165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShowCodeLayout = Utils.findRequiredViewAsType(source, R.id.ll_show_code_layout, "field 'mShowCodeLayout'", LinearLayout.class);
    target.mShowCodeLine = Utils.findRequiredView(source, R.id.v_show_code_line, "field 'mShowCodeLine'");
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    view14ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view12c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    view103e = view;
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
    LoginActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mInvitationCode = null;
    target.mAgreement = null;
    target.mShowCodeLayout = null;
    target.mShowCodeLine = null;

    // Listeners are removed so the views stop holding a reference back to the activity.
    view1512.setOnClickListener(null);
    view1512 = null;
    view1165.setOnClickListener(null);
    view1165 = null;
    view14ef.setOnClickListener(null);
    view14ef = null;
    view12c5.setOnClickListener(null);
    view12c5 = null;
    view103e.setOnClickListener(null);
    view103e = null;
  }
}
