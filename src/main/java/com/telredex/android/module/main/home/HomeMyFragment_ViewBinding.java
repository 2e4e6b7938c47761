/*
 * Connects HomeMyFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns it to the fragment's fields and attaches one shared click listener, and unbind
 * undoes all of that. The two calls must come in that order and once each: unbind clears
 * this.target and throws if it is called again. The parent binding is constructed first, and its
 * unbind runs last, after this class has cleared its own fields and listeners.
 */
package com.telredex.android.module.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

/**
 * Binds the profile fragment's views and routes its eleven clickable views to the one onClick
 * handler; unbind clears the fields and detaches the listeners again.
 */
public class HomeMyFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses it both as the fragment to clear and as
   * the guard against a second call.
   */
  private HomeMyFragment target;

  /**
   * These eleven fields keep every view that received the click listener, including the eight that
   * no target field holds, so unbind can detach the listener from each of them.
   */
  private View ivHeadView;

  private View tvNickNameView;

  private View tvEditUserinfoView;

  private View tvRechargeView;

  private View llWorksLayoutView;

  private View llPraiseLayoutView;

  private View llCollectionLayoutView;

  private View llFansLayoutView;

  private View llFocusLayoutView;

  private View llGoodLayoutView;

  private View vWalletLayoutView;

  @UiThread
  public HomeMyFragment_ViewBinding(HomeMyFragment target, View source) {
    // Runs first, so the parent's bindings exist before this class binds the fragment's own views.
    super(target, source);

    this.target = target;

    // One debouncing listener serves all eleven views; onClick tells them apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so the fragment's onClick must switch on its id.
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread.
        target.onClick(p0);
      }
    };
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type, so layout ids and field types must stay in
    // step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // For a view that is both a field and a click source, the view is fetched once, cast into the
    // field, kept for unbind, and then given the listener. The description string names both uses
    // for the error text.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = Utils.castView(view, R.id.iv_head, "field 'mHeadImg'", RoundImageView.class);
    ivHeadView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'mNickName' and method 'onClick'");
    target.mNickName = Utils.castView(view, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    tvNickNameView = view;
    view.setOnClickListener(listener);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGender'", ImageView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.tv_user_signature, "field 'mSignature'", TextView.class);
    target.mFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'mFocusNum'", TextView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNum'", TextView.class);
    target.mGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'mGoodNum'", TextView.class);
    // Fetched without a cast, so these target fields are plain View types.
    target.mFollowLayout = Utils.findRequiredView(source, R.id.ll_follow_layout, "field 'mFollowLayout'");
    target.mUserButtonLayout = Utils.findRequiredView(source, R.id.ll_user_button_layput, "field 'mUserButtonLayout'");
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowBtn'", TextView.class);
    target.mWorksLine = Utils.findRequiredView(source, R.id.v_works_line, "field 'mWorksLine'");
    target.mPraiseLine = Utils.findRequiredView(source, R.id.v_praise_line, "field 'mPraiseLine'");
    target.mCollectionLine = Utils.findRequiredView(source, R.id.v_collection_line, "field 'mCollectionLine'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", AdvancedRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_userinfo, "field 'tv_edit_userinfo' and method 'onClick'");
    target.tv_edit_userinfo = Utils.castView(view, R.id.tv_edit_userinfo, "field 'tv_edit_userinfo'", TextView.class);
    tvEditUserinfoView = view;
    view.setOnClickListener(listener);
    target.iv_works = Utils.findRequiredViewAsType(source, R.id.iv_works, "field 'iv_works'", ImageView.class);
    target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // The remaining eight are click sources only; no field on the target holds them.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    tvRechargeView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_works_layout, "method 'onClick'");
    llWorksLayoutView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_praise_layout, "method 'onClick'");
    llPraiseLayoutView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_collection_layout, "method 'onClick'");
    llCollectionLayoutView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_fans_layout, "method 'onClick'");
    llFansLayoutView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_focus_layout, "method 'onClick'");
    llFocusLayoutView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.ll_good_layout, "method 'onClick'");
    llGoodLayoutView = view;
    view.setOnClickListener(listener);
    // Each of these ids must exist in the layout even though the fragment never holds the view;
    // removing one from the XML makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.v_wallet_layout, "method 'onClick'");
    vWalletLayoutView = view;
    view.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    HomeMyFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the guard above already holds even if a later step throws.
    this.target = null;

    // Dropping the fragment's view references lets the old view tree be collected while the
    // fragment instance lives on.
    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mHeadImg = null;
    target.mNickName = null;
    target.mAddress = null;
    target.mGender = null;
    target.mSignature = null;
    target.mFocusNum = null;
    target.mFansNum = null;
    target.mGoodNum = null;
    target.mFollowLayout = null;
    target.mUserButtonLayout = null;
    target.mFollowBtn = null;
    target.mWorksLine = null;
    target.mPraiseLine = null;
    target.mCollectionLine = null;
    target.mRefreshLayout = null;
    target.tv_edit_userinfo = null;
    target.iv_works = null;
    target.tv_works = null;
    target.iv_like = null;
    target.tv_like = null;
    target.iv_collect = null;
    target.tv_collect = null;
    target.ll_vip = null;
    target.tv_time = null;
    target.v_line = null;

    // The listener is removed from each kept view, since a view can outlive this binding and would
    // otherwise still call into the fragment.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvNickNameView.setOnClickListener(null);
    tvNickNameView = null;
    tvEditUserinfoView.setOnClickListener(null);
    tvEditUserinfoView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    llWorksLayoutView.setOnClickListener(null);
    llWorksLayoutView = null;
    llPraiseLayoutView.setOnClickListener(null);
    llPraiseLayoutView = null;
    llCollectionLayoutView.setOnClickListener(null);
    llCollectionLayoutView = null;
    llFansLayoutView.setOnClickListener(null);
    llFansLayoutView = null;
    llFocusLayoutView.setOnClickListener(null);
    llFocusLayoutView = null;
    llGoodLayoutView.setOnClickListener(null);
    llGoodLayoutView = null;
    vWalletLayoutView.setOnClickListener(null);
    vWalletLayoutView = null;

    // Parent unbind runs last, the reverse of the constructor, where super came first.
    super.unbind();
  }
}
