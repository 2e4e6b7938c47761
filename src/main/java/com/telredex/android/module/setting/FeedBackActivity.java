/*
 * Collects feedback text and posts it, and closes the screen only after the request succeeds. The
 * submit tap trims the input and stops with a prompt if nothing is left, so text made only of
 * spaces is never sent. toSubmit sends the request off the main thread and handles the answer on
 * it. On an error the screen stays open with the text still in place, so the user can send again.
 */
package com.telredex.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * 反馈建议: sends the typed text through the feedback endpoint and closes on success. Callers make
 * sure a user is logged in.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Self reference, so the subscriber inside toSubmit can be given the activity.
     */
    private FeedBackActivity mActivity = this;
    private EditText mContent;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        // Read on each tap rather than cached, so the latest edit is the one sent.
        mContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check; for example, "  hi  " is sent as "hi", and "   " trims
                // to empty and is stopped.
                String content = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toasts.showShort("请输入反馈内容");
                    return;
                }
                toSubmit(content);
            }
        });
    }

    private void toSubmit(String content) {
        // The subscription is tied to the activity's lifecycle, so an answer that arrives after
        // the screen is gone is not handled.
        UserInfoNetDataRepo.newInstance().getFeedbackObservable(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<BaseBean>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(mActivity) {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        Toasts.showShort("感谢您的反馈～");
                        // Closes only on success; a failed send leaves the screen and its text in
                        // place.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the error's own message after the shared subscriber has handled
                        // the error.
                        Toasts.showShort(e.getMessage());
                    }
                });
    }
}
