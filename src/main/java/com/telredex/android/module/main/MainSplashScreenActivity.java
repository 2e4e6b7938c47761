/*
 * Shows a splash screen for two seconds while fetching an optional advertising image, then picks
 * the next screen. onCreate starts the network request and the countdown together; the response
 * writes mImagePath, and the timer's onFinish reads it in showGuidePage. If no image path has
 * arrived when the timer ends, the app goes straight to MainActivity. A launch that is not the
 * task root closes at once.
 */
package com.telredex.android.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.UserPersistence;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.main.mode.AdvertisingResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainSplashScreenActivity extends BaseActivity {
    private MainSplashScreenActivity mActivity = this;
    private CodeCount mCodeCount;
    /**
     * Image address from the advertising response; it stays null unless a response with a data
     * body arrives before the countdown ends.
     */
    private String mImagePath;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, MainSplashScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already has activities below this one, the splash closes instead of
        // running the start-up flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getAvData();
        initCountDown();
    }

    // 获得启动页图片
    private void getAvData() {
        ConfigNetDataRepo.newInstance()
                .getAdvertisingObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<AdvertisingResponse>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<AdvertisingResponse>>>() {

                    @Override
                    public void onNext(Response<HttpResponse<AdvertisingResponse>> data) {
                        // A missing response or data body leaves mImagePath null, which later
                        // selects MainActivity.
                        if (null != data) {
                            AdvertisingResponse body = data.body().data;
                            if (null != body) {
                                mImagePath = body.getImg();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the base subscriber's handling, and the path stays null.
                        super.onError(e);
                    }
                });
    }

    // 倒计时
    private void initCountDown() {
        // 2000 ms in total with 1000 ms ticks; only onFinish does any work.
        mCodeCount = new CodeCount(2000, 1000);
        mCodeCount.start();
    }

    private void showGuidePage() {
        int fastInstall = UserPersistence.getFastInstall();
        // A current version code above the stored value means this version has not been opened
        // before. For example, stored 3 and installed 4 shows the guide, while stored 4 and
        // installed 4 falls through to the ad or the main screen.
        if (getVersionCode() > fastInstall) {//第一次下载
            GuideActivity.launchActivity(mActivity);
        } else {
            if (!TextUtils.isEmpty(mImagePath)) {
                Intent intent = new Intent(mActivity, AdvertisementActivity.class);
                // The advertisement screen reads the image under the "key_img_path" extra.
                intent.putExtra("key_img_path", mImagePath);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            } else {
                startActivity(new Intent(mActivity, MainActivity.class));
                overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        }
        // finish runs on every branch, so the splash never stays in the back stack.
        finish();
    }

    class CodeCount extends CountDownTimer {
        public CodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showGuidePage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the countdown ends opens no next screen.
        if (mCodeCount != null) {
            mCodeCount.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every finish, including the early one in onCreate.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }

    /**
     * 版本号
     */
    protected int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // If the package is not found, the method returns 0, so the guide check above is false
            // for any stored value of 0 or more.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash_screen;
    }
}
