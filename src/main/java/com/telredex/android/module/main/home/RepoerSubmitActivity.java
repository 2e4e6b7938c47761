/*
 * Second step of reporting a video. It reads the video id and the chosen category from the
 * launching intent and shows the category. On submit it sends one text, built from the id, the
 * category and an optional typed reason, as a feedback request. The request runs on the io
 * scheduler and its result is handled on the main thread, tied to this activity's lifecycle.
 * Success shows a toast and closes the screen, and failure toasts the error message.
 */
package com.telredex.android.module.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.net.UserInfoNetDataRepo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepoerSubmitActivity extends BaseActivity {
	public static final String KEY_REPOER_TYPE = "key_repoer_type";
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.et_content)
	EditText mContent;
	@BindView(R.id.tv_submit)
	TextView mSubmit;
	@BindView(R.id.tv_type)
	TextView mTypeView;
	private String mId;
	private String mType;
	private RepoerSubmitActivity mActivity=this;
	/**
	 * The id is stored under ReportActivity's key, so both screens read the same extra.
	 */
	public static void launchActivity(@NonNull Context context, String id ,String type) {
		Intent intent = new Intent(context, RepoerSubmitActivity.class);
		intent.putExtra(ReportActivity.KEY_VIDEO_ID, id);
		intent.putExtra(KEY_REPOER_TYPE, type);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If an extra is missing, the field stays null and string concatenation later writes the
		// word null into the report text.
		mId=getIntent().getStringExtra(ReportActivity.KEY_VIDEO_ID);
		mType=getIntent().getStringExtra(KEY_REPOER_TYPE);
		setupViews();
	}

	private void setupViews() {
		mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
			@Override
			public void onClickLeft() {
				finish();
			}

			@Override
			public void onClickRight() {

			}
		});

		mTypeView.setText(mType);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkData();
			}
		});
	}

	private void checkData() {
		// Trimmed, so input made only of spaces counts as no reason.
		String content=mContent.getText().toString().trim();
		// Example: id 42 and the chosen category give the prefix, id then category. With a typed
		// reason, the reason part is appended after them.
		String result = "【举报】视频id:" + mId + ",举报分类:" + mType;
		if(!TextUtils.isEmpty(content)){
			result=result+ ",举报理由:" + content;
		}
		toSubmit(result);
	}

	private void toSubmit(String content) {
		// Subscribing on io keeps the request off the main thread. Observing on the main thread
		// lets the callbacks show toasts and call finish. bindToLifecycle ends the subscription
		// with the activity.
		UserInfoNetDataRepo.newInstance().getFeedbackObservable(content).
				subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<Response<HttpResponse<BaseBean>>>bindToLifecycle())
				.subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
					@Override
					public void onNext(Response<HttpResponse<BaseBean>> response) {
						Toasts.showShort("举报成功，处理结果会在第一时间告知您～");
						finish();
					}
					@Override
					public void onError(Throwable e) {
						// The base subscriber's error handling runs first, then the raw exception
						// message is shown to the user.
						super.onError(e);
						Toasts.showShort(e.getMessage());
					}
				});
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_report_submit;
	}
}
