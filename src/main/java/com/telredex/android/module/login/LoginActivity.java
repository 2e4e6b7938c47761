/*
 * Drives sign-in by phone number and SMS code. On creation it fetches config that decides whether
 * the invitation code is mandatory, asks for location permission to fill mAddress, and watches the
 * phone field to ask the server whether to show the invitation row. A successful login runs a
 * fixed chain: store the user and call initOkGo, fetch the device id and register it as a push
 * alias, then load the profile and either post Event_Login or open BasisGuideActivity, finishing
 * this screen in both cases. The tags on mAgreement and mInvitationCode carry state between the
 * click handlers, the config reply and loginRequest.
 */
package com.telredex.android.module.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.telredex.android.App;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.event.Event_Login;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.login.mode.GetCodeResponse;
import com.telredex.android.module.login.mode.LoginResponse;
import com.telredex.android.module.main.mode.ConfigDataResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.LoginNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.receiver.TagAliasOperatorHelper;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetDeviceResponse;
import com.telredex.android.utils.MapLocationHelper;
import com.telredex.android.utils.SharedPreferencesUtils;
import com.telredex.android.widget.VerificationCodeCountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mPhone;
    @BindView(R.id.et_code)
    EditText mCode;
    @BindView(R.id.tv_get_code)
    TextView mGetCode;
    @BindView(R.id.et_invitation_code)
    EditText mInvitationCode;
    @BindView(R.id.iv_agreement)
    ImageView mAgreement;
    @BindView(R.id.ll_show_code_layout)
    LinearLayout mShowCodeLayout;
    @BindView(R.id.v_show_code_line)
    View mShowCodeLine;

    /**
     * Kept so anonymous callbacks can pass the activity as a Context to launchActivity calls
     * without writing LoginActivity.this.
     */
    private LoginActivity mActivity = this;
    /**
     * Profile last fetched by getUserInfoData; written only there and read right after to decide
     * which screen comes next.
     */
    private UserInfoResponse mUserInfo;

    /**
     * Latitude and longitude sent with the login request. It stays "0,0" until a location fix
     * arrives, so a login made before permission is granted or before the fix sends this default.
     */
    private String mAddress = "0,0";

    public static void launchActivity(@NonNull Context from) {
        Intent intent = new Intent(from, LoginActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config request starts first so its answer can arrive while the user is still typing;
        // it is delivered on the main thread and sets only the hint and tag of mInvitationCode
        // plus two stored strings.
        getConfigData();
        checkPermission();
        setupViews();
    }

    /**
     * Requests both location permissions under request code 1000. Only when the callback reports
     * success is a MapLocationHelper started, and only a non-null location overwrites mAddress; on
     * denial mAddress keeps its default.
     */
    public void checkPermission() {
        checkPermission(PERMISSIONS_REQUEST, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                new permissionsCallBack() {
                    @Override
                    public void permissionsResult(boolean isOK) {
                        if (isOK) {
                            new MapLocationHelper(LoginActivity.this,new MapLocationHelper.LocationCallBack(){
                                @Override
                                public void onCallLocationSuc(AMapLocation location) {
                                    if(location!=null) {
                                        // Latitude comes first: latitude 31.2 and longitude 121.5
                                        // give "31.2,121.5".
                                        mAddress = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
                                    }
                                }
                            }).startMapLocation();
                        }
                    }
                });
    }

    private void setupViews() {
        // The agreement starts as accepted. onClick and loginRequest read this tag, not the image,
        // so it must be set before any click.
        mAgreement.setTag(true);

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only leading and trailing spaces are trimmed, so inner spaces count toward the
                // length. Any length other than 11 hides the invitation row at once; exactly 11
                // calls showCodeLayout, which may show it. Example: typing the 11th digit fires
                // the request, and deleting one digit hides the row again.
                String phone = s.toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    mShowCodeLayout.setVisibility(View.GONE);
                    mShowCodeLine.setVisibility(View.GONE);
                    return;
                }
                showCodeLayout();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.iv_agreement, R.id.tv_agreement, R.id.tv_get_code, R.id.iv_close, R.id.tv_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_agreement:
                // A missing tag counts as not selected. Each click flips both icon and tag: tag
                // true shows ic_select_no and stores false, tag false shows ic_select_yes and
                // stores true.
                boolean isSelect = mAgreement.getTag() == null ? false : (boolean) mAgreement.getTag();
                if (isSelect) {
                    mAgreement.setImageResource(R.drawable.ic_select_no);
                } else {
                    mAgreement.setImageResource(R.drawable.ic_select_yes);
                }
                mAgreement.setTag(!isSelect);
                break;
            case R.id.tv_agreement://用户协议
                PrivacyAgreementActivity.launchActivity(mActivity);
                break;
            case R.id.tv_get_code:
                getSmsCode();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_login:
                loginRequest();
                break;
        }
    }

    //获取短信验证码
    private void getSmsCode() {
        // Only emptiness is checked here, not the 11-character length the phone watcher uses.
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasts.showShort("请输入手机号！");
            return;
        }
        LoginNetDataRepo.newInstance().getSmsCodeObservable(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<GetCodeResponse>>>() {

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(Response<HttpResponse<GetCodeResponse>> responseResponse) {
                        if (responseResponse == null) {
                            return;
                        }
                        GetCodeResponse response = responseResponse.body().data;
                        // The countdown on mGetCode starts only after a non-null reply, so a
                        // failed request leaves the button as it was. Each success builds a new
                        // timer with 60000 and 1000 and then shows the server's message.
                        new VerificationCodeCountDownTimerUtils(mGetCode, 60000, 1000).start();
                        Toasts.showShort(response.getMsg());
                    }
                });
    }

    //检测是否显示邀请码
    private void showCodeLayout() {
        String phone = mPhone.getText().toString().trim();
        LoginNetDataRepo.newInstance().getShowCodeObservable(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<GetCodeResponse>>>() {

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(Response<HttpResponse<GetCodeResponse>> responseResponse) {
                        if (responseResponse == null) {
                            return;
                        }
                        GetCodeResponse response = responseResponse.body().data;
                        // Only a result of 1 shows the row and its divider; any other value leaves
                        // the current visibility unchanged, since hiding is done only by the phone
                        // watcher.
                        if (1 == response.getResult()) {
                            mShowCodeLayout.setVisibility(View.VISIBLE);
                            mShowCodeLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //登录
    private void loginRequest() {
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasts.showShort("请输入手机号！");
            return;
        }
        String scode = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(scode)) {
            Toasts.showShort("请输入验证码！");
            return;
        }
        // Same null-means-false reading of the agreement tag as onClick; setupViews set it to
        // true, so an untouched checkbox passes.
        boolean isSelect = mAgreement.getTag() == null ? false : (boolean) mAgreement.getTag();

        if (!isSelect) {
            Toasts.showShort("请阅读并同意用户协议！");
            return;
        }
        String invitationCode = mInvitationCode.getText().toString().trim();
        // The invitation code is demanded only when the config reply tagged the field "2" and the
        // row is currently on screen. If config has not arrived yet (no tag) or the row is hidden,
        // an empty code is sent as an empty string.
        if (mInvitationCode.getTag() != null && mShowCodeLayout.isShown() && "2".equals(mInvitationCode.getTag())) {
            if (TextUtils.isEmpty(invitationCode)) {
                Toasts.showShort("请输入邀请码！");
                return;
            }
        }
        // mAddress is read at this moment, so whatever location has arrived so far is what gets
        // sent.
        LoginNetDataRepo.newInstance().getLoginObservable(phone, scode, invitationCode, mAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<LoginResponse>>>() {

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // After the shared subscriber handling, the exception message is shown as
                        // a toast.
                        Toasts.showShort(ex.getMessage());
                    }

                    @Override
                    public void onNext(Response<HttpResponse<LoginResponse>> responseResponse) {
                        if (responseResponse == null) {
                            return;
                        }
                        LoginResponse response = responseResponse.body().data;
                        // The session user is built from token and user id alone and must be
                        // stored before getDevice runs, because getUserInfoData further down the
                        // chain returns early when no current user is set. The profile detail is
                        // attached later.
                        User user = new User();
                        user.setToken(response.getToken());
                        user.setUser_id(response.getUser_id());
                        UserManager.get().setCurrentUser(user);
                        App.getInstance().initOkGo();
                        getDevice();
                    }
                });
    }

    //获取用户数据
    private void getUserInfoData() {
        // With no current user nothing is requested, so this only does work after the
        // setCurrentUser in loginRequest.
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }
        UserInfoNetDataRepo.newInstance().getUserInfoObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        Toasts.showShort(ex.getMessage());
                    }

                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> responseResponse) {
                        if (responseResponse == null) {
                            return;
                        }
                        mUserInfo = responseResponse.body().data;
                        // A gender of male or female ("男" or "女") counts as a finished profile:
                        // the detail is attached to the stored user, Event_Login is posted and the
                        // screen closes. Any other value, including null, sends the user to
                        // BasisGuideActivity instead; the screen finishes in both branches.
                        if ("男".equals(mUserInfo.getGender()) || "女".equals(mUserInfo.getGender())) {
                            User user = UserManager.get().getCurrentUser();
                            user.setUserDetail(mUserInfo);
                            UserManager.get().setCurrentUser(user);
                            EventBus.getDefault().post(new Event_Login());
                            finish();
                        } else {
                            BasisGuideActivity.launchActivity(mActivity);
                            finish();
                        }
                    }
                });
    }

    //查询是否需要输入邀请码
    private void getConfigData() {
        ConfigNetDataRepo.newInstance().getConfigObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<ConfigDataResponse>>>() {

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        Toasts.showShort(ex.getMessage());
                    }

                    @Override
                    public void onNext(Response<HttpResponse<ConfigDataResponse>> responseResponse) {
                        if (responseResponse == null) {
                            return;
                        }
                        ConfigDataResponse response = responseResponse.body().data;
                        // Only "2" makes the code mandatory; any other value, including null,
                        // falls to optional and tags "1". loginRequest compares this tag with "2".
                        if ("2".equals(response.getSwitch_code())) {//必填
                            mInvitationCode.setHint("请输入邀请码（必填）");
                            mInvitationCode.setTag("2");
                        } else{//选填
                            mInvitationCode.setHint("请输入邀请码（选填）");
                            mInvitationCode.setTag("1");
                        }
                        // Both rule texts from the config are saved under fixed keys, so they
                        // outlast this screen.
                        SharedPreferencesUtils.putString("text_rule_withdral",response.text_rule_withdral);
                        SharedPreferencesUtils.putString("text_rule_invitation",response.text_rule_invitation);
                    }
                });
    }

    //获取设备id
    private void getDevice() {
        // An empty parameter map: the request adds no fields of its own.
        Map<String, String> params = new HashMap<String, String>();
        ApiManager.getDataWithParameters("/api", this, "/c_api/device", params, GetDeviceResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse resp) {
                // Only code "1" sets the push alias. Any other code, or onFailure, skips it and
                // goes on to the profile, so the login still finishes.
                if ("1".equals(resp.code)) {
                    GetDeviceResponse response = (GetDeviceResponse) resp;
                    Log.i("push", "device :" + response.data.device);
                    // The device id is saved under "device" and then set as the push alias.
                    // sequence is a static counter raised before use, so each alias action gets a
                    // new number.
                    SPUtils.getInstance().put("device", response.data.device);
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.isAliasAction = true;
                    tagAliasBean.alias = response.data.device;
                    TagAliasOperatorHelper.getInstance().handleAction(LoginActivity.this.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                }
                // Profile loading is chained after the device step, so the screen closes only
                // once the profile request succeeds.
                getUserInfoData();
            }

            @Override
            public void onFailure(BaseResponse response) {
                getUserInfoData();
            }
        });
    }
}
