/*
 * Binds the video-details screen's views into a VideoDetailsActivity and sends their clicks to it.
 * The two-argument constructor looks up each view by id under the source view and stores it in the
 * activity's fields. Six of those views also get a debouncing click listener that forwards to
 * target.onClick, and each of them is kept in this object's own fields. unbind() undoes all of
 * this: it nulls the activity's view fields, detaches and drops every stored listener, and throws
 * if it is called a second time.
 */
package com.telredex.android.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.titlebar.TitleBar;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private VideoDetailsActivity target;

  /**
   * Each clickable view is held here only so unbind() can remove its listener later; the field
   * names follow the view id values as they stand.
   */
  private View view7f080181;

  private View view7f08017a;

  private View view7f08017f;

  private View view7f080172;

  private View view7f080386;

  private View view7f080173;

  @UiThread
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // This form searches the whole window's decor view, so the activity's content view must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.id_video_view, "field 'mVideoView'", StandardGSYVideoPlayer.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mUserHead' and method 'onClick'");
    target.mUserHead = Utils.castView(view, R.id.iv_head, "field 'mUserHead'", ImageView.class);
    view7f080181 = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches target.onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share one handler, and the activity tells them apart by the view passed
        // in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'mFocusBtn' and method 'onClick'");
    target.mFocusBtn = Utils.castView(view, R.id.iv_focus, "field 'mFocusBtn'", ImageView.class);
    view7f08017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_good, "field 'mGoodView' and method 'onClick'");
    target.mGoodView = Utils.castView(view, R.id.iv_good, "field 'mGoodView'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'mGoodNum'", TextView.class);
    target.mCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'mCommentsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'mCollectionView' and method 'onClick'");
    target.mCollectionView = Utils.castView(view, R.id.iv_collection, "field 'mCollectionView'", ImageView.class);
    view7f080172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_collection_num, "field 'mCollectionNum'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_link, "field 'mLink' and method 'onClick'");
    target.mLink = Utils.castView(view, R.id.tv_link, "field 'mLink'", TextView.class);
    view7f080386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_comments has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_comments, "method 'onClick'");
    view7f080173 = view;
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
    VideoDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding stops referring to the activity even though the
    // clearing below works on the local copy.
    this.target = null;

    target.mTitleBar = null;
    target.mVideoView = null;
    target.mUserHead = null;
    target.mFocusBtn = null;
    target.mGoodView = null;
    target.mGoodNum = null;
    target.mCommentsNum = null;
    target.mCollectionView = null;
    target.mCollectionNum = null;
    target.mNickName = null;
    target.mTitle = null;
    target.mLink = null;

    // Listeners are detached because each anonymous listener captures target; left in place, they
    // would keep the activity reachable from its views.
    view7f080181.setOnClickListener(null);
    view7f080181 = null;
    view7f08017a.setOnClickListener(null);
    view7f08017a = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f080172.setOnClickListener(null);
    view7f080172 = null;
    view7f080386.setOnClickListener(null);
    view7f080386 = null;
    view7f080173.setOnClickListener(null);
    view7f080173 = null;
  }
}
