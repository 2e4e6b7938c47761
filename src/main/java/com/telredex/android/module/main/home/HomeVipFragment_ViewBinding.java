/*
 * Connects the fragment to its layout and undoes that connection later. The constructor first lets
 * the base binding bind its own views. It then assigns the fragment's view fields, and sends taps
 * on eight views to the fragment's single onClick method. The eight views with click listeners are
 * also kept here, so that unbind can detach them. unbind clears the fragment's fields and
 * listeners before handing over to the base binding. It may run only once.
 */
package com.telredex.android.module.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment_ViewBinding;

public class HomeVipFragment_ViewBinding extends BaseMultiStateFragment_ViewBinding {
	/**
	 * Non-null while bound. unbind nulls it first, so a second unbind call fails at the check
	 * instead of touching views that are already cleared.
	 */
	private HomeVipFragment target;

	/**
	 * These eight View fields exist only so unbind can remove each click listener later. The
	 * fragment gets its own typed reference for the views that also have a field.
	 */
	private View userOpenVipView;
	private View merchantOpenVipView;
	private View shareView;
	private View redemptionCodeView;
	private View detailsView;
	private View enterView;
	private View merchantVipScanView;
	private View userVipScanView;

	@UiThread
	public HomeVipFragment_ViewBinding(final HomeVipFragment target, View source) {
		// Runs before any lookup here, so the base class's views are bound before this subclass
		// adds its own.
		super(target, source);

		this.target = target;

		// Holds each clickable view between the lookup, the cast, the stored reference and the
		// listener, so one instance serves all four uses.
		View view;
		// A required lookup throws if the id is absent or the view has a different type. The
		// quoted text names the field in that error.
		target.ll_user_not_vip = Utils.findRequiredViewAsType(source, R.id.ll_user_not_vip, "field 'll_user_not_vip'", LinearLayout.class);
		// Looked up as a plain View and cast separately, because the same instance is both stored
		// for unbinding and assigned to the typed field.
		view = Utils.findRequiredView(source, R.id.tv_user_open_vip, "field 'tv_user_open_vip' and method 'onClick'");
		target.tv_user_open_vip = Utils.castView(view, R.id.tv_user_open_vip, "field 'tv_user_open_vip'", TextView.class);
		userOpenVipView = view;
		// The debouncing listener drops a tap that arrives before the previous one's debounce has
		// reset. A fast double tap therefore reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Every bound view forwards to the same handler, so the fragment must tell the
				// views apart by the id of the View passed in.
				target.onClick(p0);
			}
		});
		target.ll_merchant_not_vip = Utils.findRequiredViewAsType(source, R.id.ll_merchant_not_vip, "field 'll_merchant_not_vip'", LinearLayout.class);
		target.iv_merchant_not_vip_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_merchant_not_vip_qrcode, "field 'iv_merchant_not_vip_qrcode'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_merchant_open_vip, "field 'tv_merchant_open_vip' and method 'onClick'");
		target.tv_merchant_open_vip = Utils.castView(view, R.id.tv_merchant_open_vip, "field 'tv_merchant_open_vip'", TextView.class);
		merchantOpenVipView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.rl_user_is_vip = Utils.findRequiredViewAsType(source, R.id.rl_user_is_vip, "field 'rl_user_is_vip'", RelativeLayout.class);
		target.iv_user_vip_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_qrcode, "field 'iv_user_vip_qrcode'", ImageView.class);
		target.tv_user_vip_code = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_code, "field 'tv_user_vip_code'", TextView.class);
		target.rl_merchant_is_vip = Utils.findRequiredViewAsType(source, R.id.rl_merchant_is_vip, "field 'rl_merchant_is_vip'", RelativeLayout.class);
		target.iv_merchant_vip_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_merchant_vip_qrcode, "field 'iv_merchant_vip_qrcode'", ImageView.class);
		target.tv_merchant_vip_code = Utils.findRequiredViewAsType(source, R.id.tv_merchant_vip_code, "field 'tv_merchant_vip_code'", TextView.class);
		target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
		target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
		target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
		shareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_redemption_code, "field 'tv_redemption_code' and method 'onClick'");
		target.tv_redemption_code = Utils.castView(view, R.id.tv_redemption_code, "field 'tv_redemption_code'", TextView.class);
		redemptionCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// This view and the three after it are bound only for clicks. The fragment has no field
		// for them, so they appear only in the listener fields.
		view = Utils.findRequiredView(source, R.id.tv_details, "method 'onClick'");
		detailsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onClick'");
		enterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_merchant_vip_scan, "method 'onClick'");
		merchantVipScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_user_vip_scan, "method 'onClick'");
		userVipScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// Copied to a local so the field can be nulled at once while the fields below are still
		// cleared through the local.
		HomeVipFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll_user_not_vip = null;
		target.tv_user_open_vip = null;
		target.ll_merchant_not_vip = null;
		target.iv_merchant_not_vip_qrcode = null;
		target.tv_merchant_open_vip = null;
		target.rl_user_is_vip = null;
		target.iv_user_vip_qrcode = null;
		target.tv_user_vip_code = null;
		target.rl_merchant_is_vip = null;
		target.iv_merchant_vip_qrcode = null;
		target.tv_merchant_vip_code = null;
		target.ll_share = null;
		target.tv_time = null;
		target.tv_share = null;
		target.tv_redemption_code = null;

		// Each anonymous listener captures the fragment. Removing the listeners means the views no
		// longer reach the fragment through them after unbinding.
		userOpenVipView.setOnClickListener(null);
		userOpenVipView = null;
		merchantOpenVipView.setOnClickListener(null);
		merchantOpenVipView = null;
		shareView.setOnClickListener(null);
		shareView = null;
		redemptionCodeView.setOnClickListener(null);
		redemptionCodeView = null;
		detailsView.setOnClickListener(null);
		detailsView = null;
		enterView.setOnClickListener(null);
		enterView = null;
		merchantVipScanView.setOnClickListener(null);
		merchantVipScanView = null;
		userVipScanView.setOnClickListener(null);
		userVipScanView = null;

		// Called last, after this subclass has cleared its own fields and listeners, which is the
		// reverse of the constructor's order.
		super.unbind();
	}
}
