/*
 * Lets the signed-in user edit nickname, signature and gender, replace the avatar and link a
 * WeChat account. setViewData fills the fields from the cached user on create and on the resume
 * after the detail screen.
 * The title bar's right action collects them in toSubmit and sends them through
 * UserInfoNetDataRepo. An avatar change runs as a chain of activity results: camera or album, then
 * a 200 by 200 crop to a fixed file, then a base64 upload whose returned URL is written back into
 * the cached user. WeChat linking sends an SDK auth request; onResume later takes an open id from
 * shared preferences, posts it to the server and reloads the profile.
 */
package com.telredex.android.module.userinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.model.Response;
import com.telredex.android.DefultData;
import com.telredex.android.R;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserHeadResponse;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetUserInfoResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.ImagePathUtils;
import com.telredex.android.utils.MapLocationHelper;
import com.telredex.android.utils.PayUtils;
import com.telredex.android.utils.ProviderUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完善用户信息界面
 */

public class UserInfoActivity extends BaseActivity {

    /**
     * These views are assigned by UserInfoActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.iv_head_img)
    ImageView mHeadImg;
    @BindView(R.id.et_input_nickname)
    EditText mNickName;
    @BindView(R.id.et_sign)
    EditText mSign;
    @BindView(R.id.tv_gender)
    TextView mGender;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_wx_state)
    TextView mWxState;

    /**
     * Same object as this, so anonymous callbacks can pass the activity as a Context without
     * writing UserInfoActivity.this.
     */
    private UserInfoActivity mActivity = UserInfoActivity.this;

    /**
     * Holds "latitude,longitude" from the latest fix; for example, 30.5 and 114.3 give
     * "30.5,114.3". It stays null until the location callback runs, and then toSubmit sends no
     * address.
     */
    private String mAddressLocation;
    /**
     * Rebuilt on every submit, so an empty signature or a missing location this time does not
     * reuse a value from an earlier attempt.
     */
    private UserInfoData mRequest;
    /**
     * Set when UserInfoDetailActivity is opened, which may change the cached user; the next
     * onResume then reloads the form.
     */
    private boolean mDetailOpened;


    /**
     * Set in goCamera and read when the camera result arrives. The capture intent was given
     * EXTRA_OUTPUT, so the photo is in this file and not in the result Intent.
     */
    private File cameraSavePath;//拍照照片路径
    private Uri uri;
    /**
     * Fixed crop target: every crop overwrites the same small.jpg, which onActivityResult turns
     * into mImgPath for upload.
     */
    private Uri uritempFile;//裁剪图片uri
    private String mImgPath;


    /**
     * Distinct request codes let onActivityResult tell camera, album and crop results apart. Both
     * sources always go through PHOTO_CROP before anything is uploaded.
     */
    private final int SELECT_CAMERA = 133;        //拍照
    private final int SELECT_PHOTO = 134;        //相册选择
    private final int PHOTO_CROP = 135;            //裁剪

    public static void launchActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners and initial values are set before location starts. The location fix arrives
        // asynchronously and only fills mAddressLocation.
        setupViews();
        setViewData();
        location();
        // A re-created activity still awaits the camera or crop result that was asked for before.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            uritempFile = savedInstanceState.getParcelable("uritempFile");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
        outState.putParcelable("uritempFile", uritempFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The open id is cleared with a synchronous commit before wx runs, so a later resume does
        // not post the same id again. Only one branch runs: with an id, the fields are redrawn
        // only after the server confirms and getUserInfoData saves the fresh profile.
        SharedPreferences sp = getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE);
        String openId = sp.getString("OPEN_ID", "");
        if(!TextUtils.isEmpty(openId)){
            SharedPreferences.Editor editor = getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE).edit();
            editor.putString("OPEN_ID", "");
            editor.commit();
            wx(openId);
        }else if (mDetailOpened) {
            // Runs only on return from UserInfoDetailActivity, so the form shows what the cached
            // user holds at that moment; a return from the camera, album or crop keeps unsaved
            // edits.
            mDetailOpened = false;
            setViewData();
        }

    }

    private void setupViews() {
        // Left closes without saving. Right is the only path that reaches toSubmit.
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
                toSubmit();
            }
        });
    }

    /**
     * 给界面数据赋值UI
     */
    private void setViewData() {
        User user = UserManager.get().getCurrentUser();
        // With no current user, the views keep their layout defaults.
        if (user == null) {
            return;
        }
        UserInfoResponse data = user.getUserDetail();
        mNickName.setText(data.getNickname());
        mSign.setText(data.getSign());
        mGender.setText(data.getGender());
        String avatar = data.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            mHeadImg.setImageResource(R.drawable.ic_defult_head);
        } else {
            Glide.with(mActivity).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImg);
        }

        // wx_allow "1" means not yet authorized, following the 1:no / 0:yes note in onClick. Any
        // other value, null included, shows the authorized label.
        if("1".equals(UserManager.getUserInfo().wx_allow)){
            mWxState.setText("未授权");
        }else{
            mWxState.setText("已授权");
        }
    }

    @OnClick({R.id.iv_head_img, R.id.v_detail_layout, R.id.ll_select_gender_layout, R.id.v_wx_layout})
    void onClick(View v) {

        /**
         * 0:同意授权无限制
         * 选择是否完善微信授权 tinyint(1) 1:否0:是
         *
         *
         wx_allow
         */

        UserBean userBean = UserManager.getUserInfo();
        switch (v.getId()) {
            case R.id.iv_head_img: //用户头像
                // Storage and camera are requested together because both the camera photo and
                // small.jpg are written to external storage. The sheet opens only when the
                // callback reports true, so a denial leaves the tap with no effect.
                checkPermission(PERMISSIONS_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new permissionsCallBack() {
                    @Override
                    public void permissionsResult(boolean result) {
                        if (result) {
                            showSelectImgDialog();
                        }
                    }
                });
                break;
            case R.id.v_detail_layout: //完善细节
                mDetailOpened = true;
                UserInfoDetailActivity.launchActivity(mActivity);
                break;
            case R.id.ll_select_gender_layout:
                showGenderDialog();
                break;
            case R.id.v_wx_layout:
                // Starts authorization only while wx_allow is "1"; once linked, tapping the row
                // does nothing.
                if("1".equals(userBean.wx_allow)){
                    toWxAut();
                }
                break;
        }
    }

    /**
     * 微信授权
     */
    private void toWxAut() {
        // sendReq returns at once and the reply is not delivered to this method. This screen
        // learns the outcome only through the open id that onResume finds in preferences.
        IWXAPI api = PayUtils.initWX(mActivity);
        if (!api.isWXAppInstalled()) {
            Toasts.showShort("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    private void showGenderDialog() {
        String[] gender = DefultData.getGenderList();
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String data : gender) {
            builder.addItem(data);
        }
        // Picking an item only changes the displayed label. toSubmit maps the label back to a
        // value with DefultData.getGenderValue.
        QMUIBottomSheet bottomListSheet = builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mGender.setText(tag);
            }
        }).build();
        bottomListSheet.show();
    }

    /**
     * 定位
     */
    private void location() {
        MapLocationHelper mapLocationHelper = new MapLocationHelper(mActivity, new MapLocationHelper.LocationCallBack() {
            @Override
            public void onCallLocationSuc(AMapLocation amapLocation) {
                // The callback may fire more than once: each non-null location overwrites the
                // previous value, and null ones are ignored.
                if (amapLocation != null) {
                    mAddressLocation = amapLocation.getLatitude() + "," + amapLocation.getLongitude();
                }
            }
        });
        mapLocationHelper.startMapLocation();
    }

    private void toSubmit() {
        mRequest = new UserInfoData();
        //昵称必填
        String nickName = mNickName.getText().toString().trim();
        // The nickname is trimmed first, so input of only spaces is rejected and nothing is sent.
        if (TextUtils.isEmpty(nickName)) {
            Toasts.showShort("昵称不能为空");
            return;
        }
        String sign = mSign.getText().toString().trim();
        if (!TextUtils.isEmpty(sign)) {
            mRequest.setSign(sign);
        }
        mRequest.setNickname(nickName);
        String gender = mGender.getText().toString().trim();
        // Gender is stored as display text, so the request value is derived from that label at
        // submit time.
        mRequest.setGender(DefultData.getGenderValue(gender));

        if (!TextUtils.isEmpty(mAddressLocation)) {
            mRequest.setAddress(mAddressLocation);
        }
        upDataUserInfo();
    }

    /**
     * 选择头像的式样
     * 相机 相册
     */
    private void showSelectImgDialog() {
        String[] sourceTitles = new String[]{"系统相机", "系统相册"};
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity);
        for (String title : sourceTitles) {
            builder.addItem(title);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                //1 直接拍照
                if ("系统相机".equals(tag)) {
                    goCamera();
                } else {//2 相册
                    goPhotoAlbum();
                }
            }
        }).build().show();
    }

    /**
     * 拍照
     */
    private void goCamera() {
        // The file name is the current time in milliseconds, so every shot gets its own file at
        // the root of external storage.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity,
                    ProviderUtil.getFileProviderName(mActivity), cameraSavePath);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, SELECT_CAMERA);
    }

    /**
     * 相册
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, leaving the current avatar and cache untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case SELECT_CAMERA://拍照
                photoClip(uri);
                break;
            case SELECT_PHOTO://相册选择
                // This local variable hides the field. Album results carry the picked image in the
                // Intent data, whereas the camera case uses the stored field.
                Uri uri = data.getData();
                photoClip(uri);
                break;
            case PHOTO_CROP://裁剪成功
                // The crop output is resolved to a filesystem path because upDataHead reads it
                // with FileIOUtils.
                mImgPath = ImagePathUtils.getRealPathFromUri(mActivity, uritempFile);
                upDataHead();
                break;
        }
    }

    /**
     * 裁剪用 200 200
     *
     * @param uri 源图片的路径
     */
    private void photoClip(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Asks the cropper for a square 1:1 selection scaled to 200 by 200 and written as JPEG to
        // uritempFile.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_CROP);
    }

    private void upDataHead() {
        // Base64 turns every 3 bytes into 4 characters, so a 30,000-byte crop becomes a
        // 40,000-character string before the data URI prefix is added.
        byte[] data = FileIOUtils.readFile2BytesByStream(mImgPath);
        String base64Str = EncodeUtils.base64Encode2String(data);
        base64Str = "data:image/jpg;base64," + base64Str;
        UserInfoNetDataRepo.newInstance().upDataHeadObservable(base64Str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserHeadResponse>>>() {

                    @Override
                    public void onNext(Response<HttpResponse<UserHeadResponse>> response) {
                        HttpResponse<UserHeadResponse> httpResponse = response.body();
                        UserHeadResponse data = httpResponse.data;
                        String avatar = data.getAvatar();
                        Glide.with(mActivity).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mHeadImg);
                        // The new avatar URL is written into the cached user detail, so later
                        // setViewData calls show it instead of the old one.
                        User user = UserManager.get().getCurrentUser();
                        UserInfoResponse userResponse = user.getUserDetail();
                        userResponse.setAvatar(avatar);
                        user.setUserDetail(userResponse);
                        UserManager.get().setCurrentUser(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the toast shows the exception message, and neither the image
                        // view nor the cache changes.
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 更新用户信息
     */
    private void upDataUserInfo() {
        // mRequest is filled only by toSubmit, after the nickname check passes.
        if (mRequest == null) return;
        UserInfoNetDataRepo.newInstance().upUserInfoObservable(mRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {

                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        Toasts.showShort("更新成功～");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 绑定微信账号
     */
    private void bindWxRequest(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        UserInfoNetDataRepo.newInstance().getBindWxUrlObservable(openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {

                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        mWxState.setText("已授权");
                        Toasts.showShort("授权成功～");
                        User user = UserManager.get().getCurrentUser();
                        UserInfoResponse userResponse = user.getUserDetail();
                        userResponse.setOpenid(openId);
                        user.setUserDetail(userResponse);
                        UserManager.get().setCurrentUser(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Posts the open id to /c_user/wx. A response code of "1" counts as success and triggers a
     * profile reload; any other code shows the server's message.
     */
    private void wx(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("openid",openId);
        ApiManager.getDataWithParameters("/api", this, "/c_user/wx", params, BaseResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("1".equals(response.code)) {
                    CommToast.showToast("授权成功");
                    getUserInfoData();
                } else {
                    CommToast.showToast(response.msg);
                }
            }

            @Override
            public void onFailure(BaseResponse response) {
                CommToast.showToast("网络请求失败，请稍后重试");
            }
        });
    }

    private void getUserInfoData() {
        // Sends the stored token to /c_user/me; without a current user, nothing is sent.
        if(UserManager.get().getCurrentUser()==null) return;
        Map<String, String> map = new HashMap<>();
        map.put("token",UserManager.get().getCurrentUser().getToken());
        ApiManager.getDataWithParameters("/api",this, "/c_user/me",map, GetUserInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Non-"1" codes and failures are ignored, leaving the screen as it was.
                if (!"1".equals(response.code)) {
                    return;
                }
                // The cast holds because GetUserInfoResponse.class was passed as the response
                // type. Saving through UserManager before setViewData is what switches the WeChat
                // label after linking.
                GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) response;
                UserManager.saveUserInfo(getUserInfoResponse.data);
                setViewData();
            }

            @Override
            public void onFailure(BaseResponse response) {
            }
        });
    }
}
