/*
 * Connects the views of the BasisGuideActivity layout to the activity's fields and sends their
 * taps to its onClick. The constructor looks up each required view by id and casts it to the
 * field's type. Views that take clicks are kept in fields here, so unbind can detach their
 * listeners later. unbind nulls every target field and removes every listener. It may be called
 * only once per binding.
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

public class BasisGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the binding is already cleared and a second
   * unbind call throws.
   */
  private BasisGuideActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners. For close,
   * confirm, user, merchant and the three marital layouts, this is the only reference the binding
   * keeps, because the activity has no field for them.
   */
  private View birthdayView;
  private View closeView;
  private View confirmView;
  private View manLayoutView;
  private View womanLayoutView;
  private View userLayoutView;
  private View merchantLayoutView;
  private View unmarriedLayoutView;
  private View marriedLayoutView;
  private View divorcedLayoutView;

  @UiThread
  public BasisGuideActivity_ViewBinding(BasisGuideActivity target) {
    // Uses the window's decor view as the search root, so the whole content is searched. This must
    // run after the activity has set its content view, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasisGuideActivity_ViewBinding(final BasisGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.et_inpuit_nickname, "field 'mNickName'", EditText.class);
    // tv_birthday is both a field and a click target, so it is found once, cast for mBirthday, and
    // then saved in birthdayView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'mBirthday' and method 'onClick'");
    target.mBirthday = Utils.castView(view, R.id.tv_birthday, "field 'mBirthday'", TextView.class);
    birthdayView = view;
    // All click bindings go through DebouncingOnClickListener, so a rapid second tap can be
    // dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same target.onClick, so that method must tell views apart
        // by their id.
        target.onClick(p0);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_selec_man, "field 'mManLayout' and method 'onClick'");
    target.mManLayout = Utils.castView(view, R.id.ll_selec_man, "field 'mManLayout'", LinearLayout.class);
    manLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the image and text inside each gender, role and marital option are fields. The activity
    // updates them to show which option is selected.
    target.mManImg = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'mManImg'", ImageView.class);
    target.mManText = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'mManText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_woman, "field 'mWomanLayout' and method 'onClick'");
    target.mWomanLayout = Utils.castView(view, R.id.ll_select_woman, "field 'mWomanLayout'", LinearLayout.class);
    womanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWomanImg = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'mWomanImg'", ImageView.class);
    target.mWomanText = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'mWomanText'", TextView.class);
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mUserImg'", ImageView.class);
    target.mUserText = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mUserText'", TextView.class);
    target.mMerchantImg = Utils.findRequiredViewAsType(source, R.id.iv_merchant, "field 'mMerchantImg'", ImageView.class);
    target.mMerchantText = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'mMerchantText'", TextView.class);
    target.mUnmarriedImg = Utils.findRequiredViewAsType(source, R.id.iv_unmarried, "field 'mUnmarriedImg'", ImageView.class);
    target.mUnmarriedText = Utils.findRequiredViewAsType(source, R.id.tv_unmarried, "field 'mUnmarriedText'", TextView.class);
    target.mMarriedImg = Utils.findRequiredViewAsType(source, R.id.iv_married, "field 'mMarriedImg'", ImageView.class);
    target.mMarriedText = Utils.findRequiredViewAsType(source, R.id.tv_married, "field 'mMarriedText'", TextView.class);
    target.mDivorcedImg = Utils.findRequiredViewAsType(source, R.id.iv_divorced, "field 'mDivorcedImg'", ImageView.class);
    target.mDivorcedText = Utils.findRequiredViewAsType(source, R.id.tv_divorced, "field 'mDivorcedText'", TextView.class);
    // Close and confirm are bound only for clicks. Their lookup is still required, so the layout
    // must contain both ids.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The user, merchant and marital layouts take clicks but have no field in the activity. Their
    // look is changed through the child image and text fields bound above.
    view = Utils.findRequiredView(source, R.id.ll_select_user, "method 'onClick'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_merchant, "method 'onClick'");
    merchantLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_unmarried, "method 'onClick'");
    unmarriedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_married, "method 'onClick'");
    marriedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_divorced, "method 'onClick'");
    divorcedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    BasisGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the check above.
    this.target = null;

    // Dropping the references lets the activity stop holding on to views that are no longer shown.
    target.mNickName = null;
    target.mBirthday = null;
    target.mAddress = null;
    target.mManLayout = null;
    target.mManImg = null;
    target.mManText = null;
    target.mWomanLayout = null;
    target.mWomanImg = null;
    target.mWomanText = null;
    target.mUserImg = null;
    target.mUserText = null;
    target.mMerchantImg = null;
    target.mMerchantText = null;
    target.mUnmarriedImg = null;
    target.mUnmarriedText = null;
    target.mMarriedImg = null;
    target.mMarriedText = null;
    target.mDivorcedImg = null;
    target.mDivorcedText = null;

    // Each anonymous listener captures the target, so it is removed before the field is nulled.
    // Otherwise a view that lives on would keep the activity reachable.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    manLayoutView.setOnClickListener(null);
    manLayoutView = null;
    womanLayoutView.setOnClickListener(null);
    womanLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    merchantLayoutView.setOnClickListener(null);
    merchantLayoutView = null;
    unmarriedLayoutView.setOnClickListener(null);
    unmarriedLayoutView = null;
    marriedLayoutView.setOnClickListener(null);
    marriedLayoutView = null;
    divorcedLayoutView.setOnClickListener(null);
    divorcedLayoutView = null;
  }
}
