/*
 * Wires HomeRecommendFragment's layout to its fields and click handlers. The constructor finds
 * each required view in source, stores it in the matching target field, and attaches debounced
 * click listeners that all forward to target.onClick. The link text also gets a long-press
 * listener that calls copyLink. Clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners later. unbind must run only once after construction: it nulls
 * the target fields, removes every listener, then lets the base class clear its own bindings.
 */
package com.telredex.android.module.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;

public class HomeRecommendFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
  private HomeRecommendFragment target;

  /**
   * Holds the raw view behind mUserHead so unbind can remove its listener after the target field
   * has already been nulled; the other *View fields below serve the same purpose.
   */
  private View ivHeadView;

  private View ivFocusView;

  private View ivRedPacketView;

  private View ivGoodView;

  private View ivCollectionView;

  private View tvLinkView;

  private View ivCommentsView;

  private View ivReportView;

  @UiThread
  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    // The base class binds its own views from the same source before this class binds the
    // fragment's.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has the wrong type, so a layout missing recycler_view stops binding here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, as the description string says.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mUserHead' and method 'onClick'");
    target.mUserHead = Utils.castView(view, R.id.iv_head, "field 'mUserHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener filters rapid repeat clicks before doClick reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'mFocusBtn' and method 'onClick'");
    target.mFocusBtn = Utils.castView(view, R.id.iv_focus, "field 'mFocusBtn'", ImageView.class);
    ivFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'mRedPacket' and method 'onClick'");
    target.mRedPacket = Utils.castView(view, R.id.iv_red_packet, "field 'mRedPacket'", ImageView.class);
    ivRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_good, "field 'mGoodView' and method 'onClick'");
    target.mGoodView = Utils.castView(view, R.id.iv_good, "field 'mGoodView'", ImageView.class);
    ivGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no listener are stored only on the target, so unbind has nothing to detach for
    // them beyond nulling the field.
    target.mGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'mGoodNum'", TextView.class);
    target.mCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'mCommentsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'mCollectionView' and method 'onClick'");
    target.mCollectionView = Utils.castView(view, R.id.iv_collection, "field 'mCollectionView'", ImageView.class);
    ivCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_collection_num, "field 'mCollectionNum'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_link, "field 'mLink', method 'onClick', and method 'copyLink'");
    target.mLink = Utils.castView(view, R.id.tv_link, "field 'mLink'", TextView.class);
    tvLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returning true consumes the long press, so releasing after a long press does not also fire
    // the click handler.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.copyLink();
        return true;
      }
    });
    // iv_comments and iv_report have no field on the target; only the listener is attached, so
    // ivCommentsView is the only reference to keep.
    view = Utils.findRequiredView(source, R.id.iv_comments, "method 'onClick'");
    ivCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onClick'");
    ivReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local and the field is nulled before any cleanup, so a second unbind
    // hits the null check and throws IllegalStateException.
    HomeRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mUserHead = null;
    target.mFocusBtn = null;
    target.mRedPacket = null;
    target.mGoodView = null;
    target.mGoodNum = null;
    target.mCommentsNum = null;
    target.mCollectionView = null;
    target.mCollectionNum = null;
    target.mNickName = null;
    target.mTitle = null;
    target.mLink = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivFocusView.setOnClickListener(null);
    ivFocusView = null;
    ivRedPacketView.setOnClickListener(null);
    ivRedPacketView = null;
    ivGoodView.setOnClickListener(null);
    ivGoodView = null;
    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
    // tv_link carries both a click and a long-click listener, and both must be cleared.
    tvLinkView.setOnClickListener(null);
    tvLinkView.setOnLongClickListener(null);
    tvLinkView = null;
    ivCommentsView.setOnClickListener(null);
    ivCommentsView = null;
    ivReportView.setOnClickListener(null);
    ivReportView = null;

    // The base class is cleared last, after this class's own fields.
    super.unbind();
  }
}
