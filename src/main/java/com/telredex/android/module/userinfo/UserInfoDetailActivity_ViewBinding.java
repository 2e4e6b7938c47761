/*
 * Binds an activity's layout views to its fields and routes the clicks on a fixed set of those
 * views to its single onClick method, using ButterKnife's Unbinder contract. The constructor looks
 * up each view by resource id under a root view, stores typed references on the activity, and
 * attaches debounced click listeners, keeping each clickable view in a private field. unbind
 * reverses this: it clears the activity's view fields, detaches every listener and drops the
 * stored references. Bind must happen once the layout is inflated, and unbind may run only once
 * per binding.
 */
package com.telredex.android.module.userinfo;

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
import com.telredex.android.component.titlebar.TitleBar;

/**
 * Holds the bound activity and every view that received a listener, so unbind can detach exactly
 * those listeners later.
 */
public class UserInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as the already-cleared flag; the
   * listeners reach the activity through the captured constructor parameter, not through this
   * field.
   */
  private UserInfoDetailActivity target;

  /**
   * Each of these View fields keeps one view that got a click listener, whether or not the
   * activity also keeps it as a field, because unbind has no other way to reach the click-only
   * views such as the confirm button.
   */
  private View birthdayView;

  private View manLayoutView;

  private View womanLayoutView;

  private View professionalView;

  private View positionView;

  private View industryView;

  private View educationView;

  private View interestView;

  private View carView;

  private View houseView;

  private View selectUserView;

  private View selectMerchantView;

  private View selectUnmarriedView;

  private View selectMarriedView;

  private View selectDivorcedView;

  private View selectOneView;

  private View selectTwoView;

  private View selectThreeView;

  private View selectFourView;

  private View confirmView;

  /**
   * Uses the window's decor view as the search root, so the lookups cover the whole window; the
   * content view must already be set, or the first required lookup throws.
   */
  @UiThread
  public UserInfoDetailActivity_ViewBinding(UserInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up under source, and a missing id or a view of the wrong class throws
   * IllegalStateException with the quoted description, so a layout change fails at bind time
   * instead of later as a null field.
   */
  @UiThread
  public UserInfoDetailActivity_ViewBinding(final UserInfoDetailActivity target, View source) {
    this.target = target;

    // Reused scratch variable for each view that needs both a cast and a listener, or only a
    // listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, for views that get a field
    // but no listener.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.et_inpuit_nickname, "field 'mNickName'", EditText.class);
    // For a view that is both a field and a click target, it is found once as a plain View, cast
    // for the field, and then the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'mBirthday' and method 'onClick'");
    target.mBirthday = Utils.castView(view, R.id.tv_birthday, "field 'mBirthday'", TextView.class);
    birthdayView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap calls onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener calls the same target.onClick with the clicked view, so the activity must
        // tell the views apart by their id.
        target.onClick(clickedView);
      }
    });
    // The man and woman layouts are click targets, but their image and text children are bound as
    // plain fields, which lets the activity restyle both options when one is picked.
    view = Utils.findRequiredView(source, R.id.ll_selec_man, "field 'mManLayout' and method 'onClick'");
    target.mManLayout = Utils.castView(view, R.id.ll_selec_man, "field 'mManLayout'", LinearLayout.class);
    manLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mManImg = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'mManImg'", ImageView.class);
    target.mManText = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'mManText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_woman, "field 'mWomanLayout' and method 'onClick'");
    target.mWomanLayout = Utils.castView(view, R.id.ll_select_woman, "field 'mWomanLayout'", LinearLayout.class);
    womanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mWomanImg = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'mWomanImg'", ImageView.class);
    target.mWomanText = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'mWomanText'", TextView.class);
    // The user, merchant, unmarried and married images and texts are bound here as plain fields;
    // their enclosing layouts get listeners further down without being stored on the activity.
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mUserImg'", ImageView.class);
    target.mUserText = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mUserText'", TextView.class);
    target.mMerchantImg = Utils.findRequiredViewAsType(source, R.id.iv_merchant, "field 'mMerchantImg'", ImageView.class);
    target.mMerchantText = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'mMerchantText'", TextView.class);
    target.mUnmarriedImg = Utils.findRequiredViewAsType(source, R.id.iv_unmarried, "field 'mUnmarriedImg'", ImageView.class);
    target.mUnmarriedText = Utils.findRequiredViewAsType(source, R.id.tv_unmarried, "field 'mUnmarriedText'", TextView.class);
    target.mMarriedImg = Utils.findRequiredViewAsType(source, R.id.iv_married, "field 'mMarriedImg'", ImageView.class);
    target.mMarriedText = Utils.findRequiredViewAsType(source, R.id.tv_married, "field 'mMarriedText'", TextView.class);
    // The professional, position, industry, education, interest, car and house rows all follow the
    // same pattern: a TextView field on the activity plus a debounced click handled by onClick.
    view = Utils.findRequiredView(source, R.id.tv_professional, "field 'mProfessionalText' and method 'onClick'");
    target.mProfessionalText = Utils.castView(view, R.id.tv_professional, "field 'mProfessionalText'", TextView.class);
    professionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'mPositionText' and method 'onClick'");
    target.mPositionText = Utils.castView(view, R.id.tv_position, "field 'mPositionText'", TextView.class);
    positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_industry, "field 'mIndustryText' and method 'onClick'");
    target.mIndustryText = Utils.castView(view, R.id.tv_industry, "field 'mIndustryText'", TextView.class);
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'mEducationText' and method 'onClick'");
    target.mEducationText = Utils.castView(view, R.id.tv_education, "field 'mEducationText'", TextView.class);
    educationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_interest, "field 'mInterestText' and method 'onClick'");
    target.mInterestText = Utils.castView(view, R.id.tv_interest, "field 'mInterestText'", TextView.class);
    interestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car, "field 'mCarText' and method 'onClick'");
    target.mCarText = Utils.castView(view, R.id.tv_car, "field 'mCarText'", TextView.class);
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_house, "field 'mHouseText' and method 'onClick'");
    target.mHouseText = Utils.castView(view, R.id.tv_house, "field 'mHouseText'", TextView.class);
    houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The one to four images and texts are bound without listeners; the clickable layouts that
    // hold them are bound near the end.
    target.mOneImg = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'mOneImg'", ImageView.class);
    target.mOneText = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mOneText'", TextView.class);
    target.mTwoImg = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'mTwoImg'", ImageView.class);
    target.mTwoText = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTwoText'", TextView.class);
    target.mThreeImg = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'mThreeImg'", ImageView.class);
    target.mThreeText = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mThreeText'", TextView.class);
    target.mFourImg = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'mFourImg'", ImageView.class);
    target.mFourText = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mFourText'", TextView.class);
    // The divorced pair is looked up here, after the numbered items, even though its click layout
    // is bound with the other marital options below.
    target.mDivorcedImg = Utils.findRequiredViewAsType(source, R.id.iv_divorced, "field 'mDivorcedImg'", ImageView.class);
    target.mDivorcedText = Utils.findRequiredViewAsType(source, R.id.tv_divorced, "field 'mDivorcedText'", TextView.class);
    // The description names only the method because the activity keeps no field for this layout;
    // the reference lives only in selectUserView.
    view = Utils.findRequiredView(source, R.id.ll_select_user, "method 'onClick'");
    selectUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_merchant, "method 'onClick'");
    selectMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The unmarried, married and divorced layouts form one group of click targets whose image and
    // text fields were bound above.
    view = Utils.findRequiredView(source, R.id.ll_select_unmarried, "method 'onClick'");
    selectUnmarriedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_married, "method 'onClick'");
    selectMarriedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_divorced, "method 'onClick'");
    selectDivorcedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The four numbered layouts come next; their description strings are what appears in the
    // exception if any id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_select_one_layout, "method 'onClick'");
    selectOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_two_layout, "method 'onClick'");
    selectTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_three_layout, "method 'onClick'");
    selectThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_four_layout, "method 'onClick'");
    selectFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The confirm button is bound last and, like the layouts above, only as a click target.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Subclasses that override this must call super, since only this method clears the fields and
   * listeners set up by the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local variable before clearing the field, so the rest of the method
    // can still null the activity's view fields.
    UserInfoDetailActivity target = this.target;
    // A second call finds the field already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means that any later call fails at the check above, even if one of
    // the steps below throws.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree; code that reads
    // these fields after unbind gets null, not a stale view.
    target.mTitleBar = null;
    target.mNickName = null;
    target.mBirthday = null;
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
    target.mProfessionalText = null;
    target.mPositionText = null;
    target.mIndustryText = null;
    target.mEducationText = null;
    target.mInterestText = null;
    target.mCarText = null;
    target.mHouseText = null;
    target.mOneImg = null;
    target.mOneText = null;
    target.mTwoImg = null;
    target.mTwoText = null;
    target.mThreeImg = null;
    target.mThreeText = null;
    target.mFourImg = null;
    target.mFourText = null;
    target.mDivorcedImg = null;
    target.mDivorcedText = null;

    // Setting each listener to null removes the anonymous listener, which holds a reference to the
    // activity, from the view; no null check is needed because the constructor throws before
    // finishing if any of these views is missing.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    manLayoutView.setOnClickListener(null);
    manLayoutView = null;
    womanLayoutView.setOnClickListener(null);
    womanLayoutView = null;
    professionalView.setOnClickListener(null);
    professionalView = null;
    positionView.setOnClickListener(null);
    positionView = null;
    industryView.setOnClickListener(null);
    industryView = null;
    educationView.setOnClickListener(null);
    educationView = null;
    interestView.setOnClickListener(null);
    interestView = null;
    carView.setOnClickListener(null);
    carView = null;
    houseView.setOnClickListener(null);
    houseView = null;
    // The click-only layouts are released the same way, since their listeners also capture the
    // activity.
    selectUserView.setOnClickListener(null);
    selectUserView = null;
    selectMerchantView.setOnClickListener(null);
    selectMerchantView = null;
    selectUnmarriedView.setOnClickListener(null);
    selectUnmarriedView = null;
    selectMarriedView.setOnClickListener(null);
    selectMarriedView = null;
    selectDivorcedView.setOnClickListener(null);
    selectDivorcedView = null;
    selectOneView.setOnClickListener(null);
    selectOneView = null;
    selectTwoView.setOnClickListener(null);
    selectTwoView = null;
    selectThreeView.setOnClickListener(null);
    selectThreeView = null;
    selectFourView.setOnClickListener(null);
    selectFourView = null;
    // After this step the binding holds no views, no listeners and no target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
