/*
 * Connects PublishDetailActivity's annotated view fields and click handler to the views of its
 * layout, and detaches them again. The constructor looks up each view by id, casts it to the
 * field's type and assigns it. It then attaches debouncing click listeners to the rule icon and
 * the next button, and both listeners forward to the activity's onClick. The two clicked views are
 * kept in fields so unbind can remove their listeners after nulling the activity's view fields.
 */
package com.telredex.android.module.publish;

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
import com.telredex.android.widget.LineBreakLayout;

public class PublishDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private PublishDetailActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View view7f0801a2;

  private View view7f08039a;

  @UiThread
  public PublishDetailActivity_ViewBinding(PublishDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDetailActivity_ViewBinding(final PublishDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // field is never left silently null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'mInputContent'", EditText.class);
    target.mOnePrice = Utils.findRequiredViewAsType(source, R.id.tv_one_price, "field 'mOnePrice'", TextView.class);
    target.mInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'mInputNum'", EditText.class);
    target.mAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'mAllPrice'", TextView.class);
    target.mInputH5 = Utils.findRequiredViewAsType(source, R.id.et_input_h5, "field 'mInputH5'", EditText.class);
    target.mClassifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_voide_classify_layout, "field 'mClassifyLayout'", LineBreakLayout.class);
    target.ll_free = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'll_free'", LinearLayout.class);
    target.iv_free_checked = Utils.findRequiredViewAsType(source, R.id.iv_free_checked, "field 'iv_free_checked'", ImageView.class);
    target.tv_pay_number = Utils.findRequiredViewAsType(source, R.id.tv_pay_number, "field 'tv_pay_number'", TextView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.iv_pay_checked = Utils.findRequiredViewAsType(source, R.id.iv_pay_checked, "field 'iv_pay_checked'", ImageView.class);
    target.ll_video_envelopes = Utils.findRequiredViewAsType(source, R.id.ll_video_envelopes, "field 'll_video_envelopes'", LinearLayout.class);
    target.ll_total_price = Utils.findRequiredViewAsType(source, R.id.ll_total_price, "field 'll_total_price'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
    view7f0801a2 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view7f08039a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDetailActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mInputContent = null;
    target.mOnePrice = null;
    target.mInputNum = null;
    target.mAllPrice = null;
    target.mInputH5 = null;
    target.mClassifyLayout = null;
    target.ll_free = null;
    target.iv_free_checked = null;
    target.tv_pay_number = null;
    target.ll_pay = null;
    target.iv_pay_checked = null;
    target.ll_video_envelopes = null;
    target.ll_total_price = null;

    // Listeners are removed so these views no longer reach the activity through them.
    view7f0801a2.setOnClickListener(null);
    view7f0801a2 = null;
    view7f08039a.setOnClickListener(null);
    view7f08039a = null;
  }
}
