/*
 * Binds the four views that the submit screen uses. The one-argument constructor searches the
 * whole activity window, and the two-argument one searches a given root. unbind nulls the fields
 * and may run only once.
 */
package com.telredex.android.module.main.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class RepoerSubmitActivity_ViewBinding implements Unbinder {
  private RepoerSubmitActivity target;

  @UiThread
  public RepoerSubmitActivity_ViewBinding(RepoerSubmitActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so the ids are looked
    // up across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepoerSubmitActivity_ViewBinding(RepoerSubmitActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContent'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmit'", TextView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepoerSubmitActivity target = this.target;
    // this.target is nulled right after the check, so a repeated unbind throws here rather than
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContent = null;
    target.mSubmit = null;
    target.mTypeView = null;
  }
}
