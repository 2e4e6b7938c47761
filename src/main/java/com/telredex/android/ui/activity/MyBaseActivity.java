/*
 * Base activity for the app's screens. It locks the screen to portrait and, by default, pads the
 * window below the status bar. It routes the shared title-bar views to one click handler, drops
 * touches that come too fast, pins the font scale, and cancels this screen's tagged network
 * requests on destroy. Photo upload runs as one chain: upLoadPhoto offers camera or album, asks
 * for permissions and opens the picture selector. onActivityResult then picks the resulting file,
 * and doUploadImg posts it. The URL, or an empty string on failure, goes back through the callback
 * held in uploadCallBack.
 */
package com.telredex.android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.telredex.android.R;
import com.telredex.android.dialog.CommList_Dialog;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.AndPermissionManager;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.UploadImgResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.GlideEngine;
import com.telredex.android.utils.StatusBarUtil;
import com.telredex.android.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate. It is also the tag passed to OkGo.cancelTag in onDestroy,
     * so requests tagged with it are cancelled together.
     */
    public Context mContext;
    /**
     * Holds the last value given to setTitle, even when the layout has no tv_title view to show
     * it.
     */
    public String title = "";

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // isFullScrren returns true here, so every subclass gets the padded, colored status-bar
        // area unless it overrides the method to return false. It is read only once, during
        // onCreate.
        if (isFullScrren()) {
            //设置全屏，没有状态栏
            setStatuBarPadding(true, Color.parseColor("#1d1f22"));
            StatusBarUtil.setImmersiveStatusBar(this,false);
            // The decor view's first child is the root under the decor. Painting it gives the
            // content its own background, while the decor color shows only in the top padding
            // strip.
            ViewGroup content = (ViewGroup) getWindow().getDecorView();
            content.getChildAt(0).setBackgroundColor(Color.parseColor("#f5f5f5"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with mContext are cancelled here, so their callbacks do not run against
        // a finished screen.
        OkGo.getInstance().cancelTag(mContext); //页面销毁时，取消okgo网络请求
    }

    /**
     * With vis true, the whole decor view is pushed down by the status bar height, and the strip
     * left above it shows the given color. With false, all padding is removed, but the background
     * color set earlier stays.
     */
    public void setStatuBarPadding(boolean vis, int color) {
        if (vis) {
            getWindow().getDecorView().setPadding(0, Util.getStatusBarHeight(mContext), 0, 0);
            getWindow().getDecorView().setBackgroundColor(color);
        } else {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Overloads Activity.setTitle with a String. The text is always stored, but it is written to
     * tv_title only if the current layout has that view, so call it after setContentView for the
     * title to appear.
     */
    public void setTitle(String title) {
        this.title = title;
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null)
            textView.setText(title);
    }

    /**
     * The left image must be in the current layout; findViewById returns null otherwise and the
     * next line throws. Clicks go to onClick, where the base class finishes the activity.
     */
    public void setLeftImgClickListener() {
        ImageView public_title_left_img = findViewById(R.id.public_title_left_img);
        public_title_left_img.setVisibility(View.VISIBLE);
        public_title_left_img.setOnClickListener(this);
    }

    /**
     * Changes only the icon and visibility; it does not attach a click listener, so call
     * setLeftImgClickListener too if the image should close the screen.
     */
    public void setLeftImgResouce(int resource) {
        ImageView public_title_left_img = findViewById(R.id.public_title_left_img);
        public_title_left_img.setImageResource(resource);
        public_title_left_img.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks go to this activity's onClick, which by default handles only the left image, so a
     * subclass must override onClick to react to the right image.
     */
    public void setRightImgClickListener(int resouce) {
        ImageView public_title_right_img = findViewById(R.id.public_title_right_img);
        public_title_right_img.setImageResource(resouce);
        public_title_right_img.setVisibility(View.VISIBLE);
        public_title_right_img.setOnClickListener(this);
    }

    /**
     * Shows tv_right_text with the given label and routes its clicks to onClick. Like the other
     * title helpers, it requires the view in the layout.
     */
    public void setRightTextClickListener(String title) {
        TextView tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setText(title);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);
    }

    /**
     * Enabled text uses mainColor and disabled text a fixed grey, so the color always matches the
     * clickable state set just above.
     */
    public void setRightTextEnable(boolean value) {
        TextView tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setEnabled(value);
        if (value == true) {
            tv_right_text.setTextColor(getResources().getColor(R.color.mainColor));
        } else {
            tv_right_text.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title image is handled, and it closes the screen. Subclasses call
        // super.onClick first to keep this back behavior.
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
        }
    }

    /**
     * Hook read by onCreate; returning false skips the status-bar padding and background setup.
     */
    public boolean isFullScrren() {
        return true;
    }

    /**
     * Not called from onCreate; a subclass calls it after setContentView, because it reads the
     * content view's first child, which is null before that and skipped by the check. On API 21
     * and up it makes the status bar translucent and tells the content root not to fit system
     * windows, so the layout draws under the bar.
     */
    protected void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
    }

    /**
     * 上传照片
     */

    public void upLoadPhoto(final boolean crop, final CommCallBack commCallBack) {
        // The callback is kept in a field because the picked file arrives later, in
        // onActivityResult, which has no link to this call. A second call replaces an earlier,
        // still pending callback.
        this.uploadCallBack = commCallBack;
        final List<String> titles = new ArrayList<>();
        titles.add("拍照");
        titles.add("相册");
        // The dialog hands back the chosen label string. It is compared with the same literals put
        // in titles, so a changed label must be changed in both places.
        CommList_Dialog commList_dialog = new CommList_Dialog(mContext);
        commList_dialog.setData(titles, true);
        commList_dialog.setCallBack(new CommCallBack() {
            @Override
            public void onResult(Object title) {
                String selected = (String) title;
                if ("拍照".equals(selected)) {
                    // Camera capture asks for CAMERA and WRITE_EXTERNAL_STORAGE; the album branch
                    // below asks only for storage. If either is denied, a toast is shown and no
                    // result ever reaches the callback.
                    AndPermissionManager.requestPermission(mContext, new AndPermissionManager.OnRequestPermissionListener() {
                        @Override
                        public void onGranted() {
                            startPictureSelectorOfCamera(crop);
                        }

                        @Override
                        public void onDenied() {
                            CommToast.showToast("权限被禁止，无法打开相机");
                            return;
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else if ("相册".equals(selected)) {
                    AndPermissionManager.requestPermission(mContext, new AndPermissionManager.OnRequestPermissionListener() {
                        @Override
                        public void onGranted() {
                            startPictureSelector(crop);
                        }

                        @Override
                        public void onDenied() {
                            CommToast.showToast("权限被禁止，无法选择本地图片");
                            return;
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        commList_dialog.show();
    }

    /**
     * Shared by upLoadPhoto, which sets it, and doUploadImg's response handlers, which read it.
     * Only the most recent caller is notified.
     */
    private CommCallBack uploadCallBack;

    /**
     * 上传图片文件
     *
     * @param file 图片文件
     */
    private void doUploadImg(File file) {
        // A response code of "1" counts as success. The URL is handed to the callback, and the
        // selector's cache directory is then cleared. Any other code, or a network failure, hands
        // back an empty string, so callers detect failure by an empty result.
        ApiManager.uploadPic(mContext, "/c_api/upload", file, UploadImgResponse.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                if ("1".equals(data.code)) {
                    CommToast.showToast("上传成功");
                    String url = ((UploadImgResponse) data).data.url;
                    if (uploadCallBack != null)
                        uploadCallBack.onResult(url);
                    //清除上传图片时产生缓存文件
                    PictureFileUtils.deleteCacheDirFile(MyBaseActivity.this, PictureMimeType.ofImage());
                } else {
                    if (uploadCallBack != null)
                        uploadCallBack.onResult("");
                    CommToast.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(BaseResponse data) {
                CommToast.showToast("网络请求失败，请稍后重试");
                if (uploadCallBack != null)
                    uploadCallBack.onResult("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns here before any upload, so the upload callback is
        // never invoked for that attempt.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Both selectors are set to pick at most one image. Any other count, including
                    // an empty list, is dropped without calling the callback.
                    if (selectList != null && selectList.size() == 1) {
                        LocalMedia localMedia = selectList.get(0);
                        File file;
                        // The compressed path has priority, then the cropped path, then the
                        // original. An item flagged as both compressed and cut uploads the
                        // compressed file.
                        if (localMedia.isCompressed()) {
                            file = new File(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            file = new File(localMedia.getCutPath());
                        } else {
                            file = new File(localMedia.getPath());
                        }
                        doUploadImg(file);
                    }
                    break;
            }
        }
    }

    /**
     * 防止多次快速点击
     */
    private long lastClickTime;
    private boolean clickLimit = false;
    /**
     * Window in milliseconds: a touch that starts within this time of the last accepted touch is
     * treated as a repeat.
     */
    private static final int MIN_CLICK_DELAY_TIME = 200;

    /**
     * lastClickTime moves only when a touch is accepted, so the window counts from the last
     * accepted touch. Example with clickLimit false: accepted at 1000; a touch at 1150 gives an
     * interval of 150, which is at most 200, so it is fast and lastClickTime stays 1000. A touch
     * at 1250 gives 250, which is more than 200, so it is stored and accepted. The very first
     * touch compares with 0 and is always accepted.
     */
    private boolean isFastDoubleClick() {
        boolean flag;
        long curClickTime = System.currentTimeMillis();
        long intervalTime = curClickTime - lastClickTime;
        if (intervalTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
        }
        if (clickLimit) {
            flag = (intervalTime < 0);
        } else {
            flag = (intervalTime <= MIN_CLICK_DELAY_TIME);
        }

        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. Consuming it keeps the gesture from starting in any child
        // view, so the whole tap, or the start of a scroll, is dropped anywhere on the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Activity/Fragment 禁止修改字体大小
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Forces fontScale to 0.9 whatever the system font setting is, so sp sizes render at 0.9
        // times nominal on every device. The configuration is updated only when the scale differs,
        // and other calls in this class, such as for colors, go through this override.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 0.9f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 0.9; //0.9:设置正常字体大小的倍数
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 图片选择，可自定义选择和相机拍照
     *
     * @param crop 是否裁剪 true 裁剪；false 不裁剪
     */
    public void startPictureSelector(boolean crop) {
        // Opens the gallery for one image, cropped if crop is true, with compressed output in the
        // external cache directory. The result comes back to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(MyBaseActivity.this)
                .openGallery(PictureMimeType.ofImage())//
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(crop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .compressSavePath(getExternalCacheDir().getAbsolutePath())//压缩图片保存地址 String
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 调用相机
     *
     * @param crop 是否裁剪 true 裁剪；false 不裁剪
     */
    public void startPictureSelectorOfCamera(boolean crop) {
        // Same settings as startPictureSelector, but it opens the camera directly. Both use the
        // same request code, so onActivityResult treats a photo and a picked image alike.
        PictureSelector.create(MyBaseActivity.this)
                .openCamera(PictureMimeType.ofImage())//
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(crop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .compressSavePath(getExternalCacheDir().getAbsolutePath())//压缩图片保存地址 String
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * Not called from onCreate; a subclass calls it to color the navigation bar through
     * ImmersionBar.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)//设置导航栏
                .init();
    }

}
