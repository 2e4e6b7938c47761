/*
 * Connects UserInfoActivity's fields to views found by id, and sends taps on the avatar, detail
 * row, gender row and WeChat row to its single onClick, which switches on the view id. The
 * clickable views are kept in fields so unbind can detach their listeners; unbind must be called
 * only once.
 */
package com.telredex.android.module.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view7f080182;

  private View view7f0803e9;

  private View view7f0801df;

  private View view7f080403;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is not in the layout, naming the field in the message, so
    // a mismatch appears at bind time rather than at first use.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_head_img, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = Utils.castView(view, R.id.iv_head_img, "field 'mHeadImg'", ImageView.class);
    view7f080182 = view;
    // DebouncingOnClickListener drops a repeat tap that lands before it re-enables itself, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.et_input_nickname, "field 'mNickName'", EditText.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'mSign'", EditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGender'", TextView.class);
    target.mWxState = Utils.findRequiredViewAsType(source, R.id.tv_wx_state, "field 'mWxState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_detail_layout, "method 'onClick'");
    view7f0803e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_gender_layout, "method 'onClick'");
    view7f0801df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_wx_layout, "method 'onClick'");
    view7f080403 = view;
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
    UserInfoActivity target = this.target;
    // A second call throws. target is cleared before the field resets below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHeadImg = null;
    target.mNickName = null;
    target.mSign = null;
    target.mGender = null;
    target.mWxState = null;

    // Removing each listener stops these views from keeping a reference to the activity after
    // unbind.
    view7f080182.setOnClickListener(null);
    view7f080182 = null;
    view7f0803e9.setOnClickListener(null);
    view7f0803e9 = null;
    view7f0801df.setOnClickListener(null);
    view7f0801df = null;
    view7f080403.setOnClickListener(null);
    view7f080403 = null;
  }
}
