/*
 * Lets the user record or pick one video, uploads it, and opens the detail screen with the video's
 * URL and length. A tap on either button calls selectVideo. The picker's answer arrives in
 * onActivityResult, which stores the duration in mVideoLeng and passes the file to getUploadToken.
 * When the token request succeeds, uploadVideo posts the file, and on a "1" code it launches
 * PublishDetailActivity and finishes. The loading dialog is shown before the token request and
 * stays up across both network calls; it is dismissed on a token error and on either upload
 * answer.
 */
package com.telredex.android.module.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.OkHttpManager;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.publish.mode.QiNiuTokenResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.UploadImgResponse;
import com.telredex.android.utils.GlideEngine;
import com.telredex.android.widget.loadingdialog.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//*****************************
// 选择或拍摄视频并上传
//*****************************
public class PublishActivity extends BaseActivity {

    /**
     * Self reference, so anonymous listeners and callbacks can pass the activity as a context
     * without qualifying this.
     */
    private PublishActivity mActivity = this;
    private LoadingDialog mLoadingDialog;
    /**
     * Length in seconds of the picked video, passed on with its uploaded URL.
     */
    private int mVideoLeng;

    /**
     * Needs no extras; the screen starts empty and waits for a tap.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left title button closes the screen; the right one is left empty and does nothing.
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
        findViewById(R.id.tv_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo(false);
            }
        });
        findViewById(R.id.tv_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo(true);
            }
        });
        // Built once here and reused by both network steps, so it exists before any picker result
        // can come back.
        mLoadingDialog = new LoadingDialog(mActivity);
        mLoadingDialog.setLabel(R.string.common_loading_text);
    }

    /**
     * Opens the camera to record one video, or the gallery to pick one; the result comes back to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectVideo(boolean record) {
        // True opens the camera and false opens the gallery. Both are limited to video and single
        // selection, and both answer under the same request code, so onActivityResult handles them
        // alike.
        PictureSelector selector = PictureSelector.create(mActivity);
        (record ? selector.openCamera(PictureMimeType.ofVideo()) : selector.openGallery(PictureMimeType.ofVideo()))
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code falls through and nothing is uploaded.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only exactly one item goes on, so a null or empty list is ignored without a message.
            if (selectList != null && selectList.size() == 1) {
                LocalMedia media = selectList.get(0);
                // The duration comes in milliseconds and integer division drops the remainder; for
                // example, 15800 ms gives 15 seconds.
                mVideoLeng = (int) (media.getDuration() / 1000);
                // From Android Q on getPath is a content uri; the real path names the file.
                String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                getUploadToken(new File(path));
            }
        }
    }

    /**
     * The token answer names the upload address and the token the upload must carry.
     */
    private void getUploadToken(final File file) {
        // Shown before the token request so the user cannot start a second selection while the
        // first is uploading.
        mLoadingDialog.show();
        // The request runs on an io thread and its answer is handled on the main thread. The
        // subscription is tied to the activity's lifecycle, so the upload only starts while this
        // screen is alive.
        VideoNetDataRepo.newInstance().getQiNiuTokenObservable("video")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<QiNiuTokenResponse>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<QiNiuTokenResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<QiNiuTokenResponse>> response) {
                        // The dialog is not closed here; uploadVideo closes it once the upload
                        // answers.
                        QiNiuTokenResponse tokenResponse = response.body().data;
                        uploadVideo(tokenResponse.getUpload_url(), tokenResponse.getToken(), file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared subscriber's own error handling runs first, then the dialog
                        // is closed and the message is shown.
                        super.onError(e);
                        mLoadingDialog.dismiss();
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Multipart upload of the file under "file" with the token; the answer carries the video's
     * public URL, which goes on to the detail screen.
     */
    private void uploadVideo(String uploadUrl, String token, File file) {
        // The token is the only form field sent along with the file.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The answer is parsed as UploadImgResponse, which is what makes the cast in onSuccess
        // hold.
        OkHttpManager.okHttpFileUpload(mActivity, uploadUrl, null, params, file, UploadImgResponse.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                mLoadingDialog.dismiss();
                // Any code other than "1" shows the server's message and keeps this screen open,
                // so the user can pick again.
                if ("1".equals(response.code)) {
                    PublishDetailActivity.launchActivity(mActivity, ((UploadImgResponse) response).data.url, mVideoLeng);
                    // Finishing after the launch means pressing back on the detail screen does not
                    // return here.
                    finish();
                } else {
                    Toasts.showShort(response.msg);
                }
            }

            @Override
            public void onFailure(BaseResponse response) {
                mLoadingDialog.dismiss();
                // Transport failures show a fixed retry message instead of the response text.
                Toasts.showShort("网络请求失败，请稍后重试");
            }
        });
    }
}
