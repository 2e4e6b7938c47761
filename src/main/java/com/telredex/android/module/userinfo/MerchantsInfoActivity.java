/*
 * Collects a company name, a logo and a business license image. Tapping the logo or license view
 * records mType, asks for storage and camera permission, and offers the camera or the gallery. The
 * chosen image then goes through a system crop step, and the cropped file path is shown in the
 * matching ImageView and stored in its tag, which submit reads later. On submit, if user data came
 * in with the intent, the name and paths are set on it and the flow moves to
 * BasisGuideTwoActivity. Otherwise both images are read, base64-encoded and uploaded, then the
 * user info is fetched again and saved in UserManager before the screen closes.
 */
package com.telredex.android.module.userinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.login.BasisGuideTwoActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.utils.FileUtils;
import com.telredex.android.utils.ImagePathUtils;
import com.telredex.android.utils.ProviderUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DESC :商户信息
 */
public class MerchantsInfoActivity extends BaseActivity {
    private MerchantsInfoActivity mActivity = this;
    @BindView(R.id.et_company)
    EditText mCompanyName;
    /**
     * File the camera writes to, created fresh in goCamera under a millisecond-timestamp name.
     */
    private File cameraSavePath;
    /**
     * Output uri of the crop step. photoClip sets it and the PHOTO_CROP result reads it, so it
     * must keep its value between those two calls.
     */
    private Uri uritempFile;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT. The SELECT_CAMERA result crops this stored uri
     * rather than anything in the result intent.
     */
    private Uri uri;
    @BindView(R.id.iv_logo)
    ImageView mLogo;
    @BindView(R.id.iv_license)
    ImageView mLicense;
    /**
     * Built only on the upload path of submit and consumed by upDataUserInfo, which does nothing
     * while it is null.
     */
    private UserInfoData mRequest;
    /**
     * Taken from the launch intent. Whether it is null decides which submit path runs.
     */
    private UserInfoData mUserInfoData;
    private String mImgPath;
    /**
     * Request codes below route onActivityResult. mType records which image view the next crop
     * result fills.
     */
    private final int TYPE_LOGO = 1;
    private final int TYPE_LICENSE = 2;
    private final int SELECT_CAMERA = 133;
    private final int SELECT_PHOTO = 134;
    private final int PHOTO_CROP = 135;
    private int mType;

    public static void launchActivity(@NonNull Context context, UserInfoData data) {
        Intent intent = new Intent(context, MerchantsInfoActivity.class);
        intent.putExtra("key_userdata", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_merchants_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was launched without key_userdata, which selects the upload path
        // on submit.
        mUserInfoData = (UserInfoData) getIntent().getSerializableExtra("key_userdata");
        // A re-created activity still awaits the camera or crop result that was asked for before.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            uritempFile = savedInstanceState.getParcelable("uritempFile");
            mType = savedInstanceState.getInt("type");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
        outState.putParcelable("uritempFile", uritempFile);
        outState.putInt("type", mType);
    }

    @OnClick({R.id.iv_close, R.id.tv_submit, R.id.iv_logo, R.id.iv_license})
    void onCLick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_logo:
                // Set before the picker opens, because the target view is only known again when
                // the crop result comes back.
                mType = TYPE_LOGO;
                selectImg();
                break;
            case R.id.iv_license:
                mType = TYPE_LICENSE;
                selectImg();
                break;
            case R.id.tv_submit:
                //公司名称
                String companyName = mCompanyName.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    Toasts.showShort("请输入公司名称");
                    return;
                }
                // The tag holds the cropped file path set in onActivityResult, so a null tag means
                // no image has been picked for that view yet.
                if (mLogo.getTag() == null) {
                    Toasts.showShort("请上传公司logo");
                    return;
                }
                if (mLicense.getTag() == null) {
                    Toasts.showShort("请上传营业执照");
                    return;
                }
                // With existing data, the local file paths themselves are stored and handed on;
                // nothing is uploaded here.
                if (mUserInfoData != null) {
                    mUserInfoData.setCompany_name(companyName);
                    mUserInfoData.setCompany_logo((String) mLogo.getTag());
                    mUserInfoData.setCompany_licence((String) mLicense.getTag());
                    BasisGuideTwoActivity.launchActivity(mActivity, mUserInfoData);
                } else {
                    mRequest = new UserInfoData();
                    mRequest.setCompany_name(companyName);
                    // The tags are local file paths. Each file is read fully into memory and
                    // base64-encoded.
                    String logoBase64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream((String) mLogo.getTag()));
                    String licenseBase64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream((String) mLicense.getTag()));
                    // Each image is sent as a data URI. For example, a one-byte file holding 0
                    // encodes to AA== and is sent as data:image/jpg;base64,AA==.
                    mRequest.setCompany_logo("data:image/jpg;base64," + "" + logoBase64);
                    mRequest.setCompany_licence("data:image/jpg;base64," + "" + licenseBase64);
                    upDataUserInfo();
                }


                break;
        }
    }

    private void selectImg() {
        // Request code 1000 tags this permission check. The picker dialog opens only when the
        // callback reports true; a false result changes nothing.
        checkPermission(PERMISSIONS_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new permissionsCallBack() {
            @Override
            public void permissionsResult(boolean isPermission) {
                if (isPermission) {
                    showSelectImgDialog();
                }
            }
        });
    }

    private void showSelectImgDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .addItem("系统相机")
                .addItem("系统相册")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // The item tag is compared with the camera item's text; any other tag
                        // opens the gallery picker.
                        if ("系统相机".equals(tag)) {
                            goCamera();
                        } else {
                            goPhotoAlbum();
                        }
                    }
                })
                .build()
                .show();
    }

    private void goCamera() {
        // The photo goes to the root of external storage, named with the current time in
        // milliseconds plus .jpg.
        cameraSavePath = new File((Environment.getExternalStorageDirectory().getPath()) + "/" + System.currentTimeMillis() + ".jpg");
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), cameraSavePath);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePhotoIntent, SELECT_CAMERA);
    }

    private void goPhotoAlbum() {
        Intent pickPhoto = new Intent();
        pickPhoto.setAction(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so a cancelled crop keeps the previous image
        // and tag.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_CAMERA:
                // The camera wrote to the uri prepared in goCamera, so that stored uri is cropped.
                photoClip(uri);
                break;
            case SELECT_PHOTO:
                photoClip(data.getData());
                break;
            case PHOTO_CROP:
                // The cropped file's real path is loaded for display and kept as the tag that
                // submit checks and reads. Any mType other than TYPE_LOGO fills the license view.
                mImgPath = ImagePathUtils.getRealPathFromUri(mActivity, uritempFile);
                if (mType == TYPE_LOGO) {
                    Glide.with(mActivity).load(mImgPath).into(mLogo);
                    mLogo.setTag(mImgPath);
                } else {
                    Glide.with(mActivity).load(mImgPath).into(mLicense);
                    mLicense.setTag(mImgPath);
                }
                break;
        }
    }

    private void photoClip(Uri uri) {
        // Uses the system crop action. The extras ask for a square 1:1 crop scaled to 200 by 200
        // pixels and written as JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // 返回数据
        intent.putExtra("return-data", true);
        // The crop output lives in the external storage root, named after the source file name
        // from FileUtils.getFileName with _small.jpg appended.
        String fileName = FileUtils.getFileName(uri.getPath());
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + fileName + "_small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_CROP);
    }

    private void upDataUserInfo() {
        // Only the upload branch of submit sets mRequest, so any other call returns here.
        if (mRequest == null) {
            return;
        }
        UserInfoNetDataRepo.newInstance().upUserInfoObservable(mRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<BaseBean>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        Toasts.showShort("更新成功～");
                        // After a successful upload, the user info is fetched again so the stored
                        // current user reflects the new company data.
                        getUserInfoData();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Toasts.showShort(t.getMessage());
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoData() {
        // Without a logged-in user, nothing is fetched and the activity stays open.
        User user = UserManager.get().getCurrentUser();
        if (user == null) {
            return;
        }
        // On success, the fetched detail replaces the current user's detail in UserManager and the
        // screen closes. An error only shows its message and keeps the screen open.
        UserInfoNetDataRepo.newInstance().getUserInfoObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<UserInfoResponse>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> response) {
                        if (response != null) {
                            UserInfoResponse userDetail = response.body().data;
                            User userData = UserManager.get().getCurrentUser();
                            userData.setUserDetail(userDetail);
                            UserManager.get().setCurrentUser(userData);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Toasts.showShort(t.getMessage());
                    }
                });
    }
}
