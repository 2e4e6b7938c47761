/*
 * Connects InvitationActivity to its layout. Five fields are filled from the view tree, and three
 * clickable views get debouncing listeners that pass the tapped view to the activity's onClick.
 * The clickable views are kept in fields so that unbind can detach their listeners; unbind then
 * nulls every reference and refuses a second call.
 */
package com.telredex.android.module.invitation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * This field and the next two are kept only so that unbind can remove the listeners set on those
   * views.
   */
  private View view7f0803ef;

  private View view7f0803f0;

  private View view7f0803b4;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Views are searched from the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mCodeText'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNum'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // findRequiredView throws if the id is absent, and the message names the onClick method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.v_invitation_person_laoyou, "method 'onClick'");
    view7f0803ef = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_invitation_reward_laoyou, "method 'onClick'");
    view7f0803f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view7f0803b4 = view;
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
    InvitationActivity target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCodeText = null;
    target.mNum = null;
    target.mAmount = null;
    target.tv_content = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // holds the activity through target.
    view7f0803ef.setOnClickListener(null);
    view7f0803ef = null;
    view7f0803f0.setOnClickListener(null);
    view7f0803f0 = null;
    view7f0803b4.setOnClickListener(null);
    view7f0803b4 = null;
  }
}
