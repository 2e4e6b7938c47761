/*
 * Third step of the profile guide: the user picks a car, a house and an income label. The choices
 * are merged into the UserInfoData passed in from the previous step, submitted, and the current
 * user's details are then refreshed before the main screen opens in a fresh task. Each
 * LineBreakLayout keeps its selected label in its view tag, and a null tag means nothing is
 * chosen. If the incoming address is empty, a location fix fills it in as "lat,lng". Network calls
 * run on the IO scheduler, deliver on the main thread, and are bound to the activity lifecycle.
 */
package com.telredex.android.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.lzy.okgo.model.Response;
import com.telredex.android.DefultData;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.utils.MapLocationHelper;
import com.telredex.android.widget.LineBreakLayout;
import com.telredex.android.widget.TagLable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BasisGuideThreeActivity extends BaseActivity {
    /**
     * These layouts are filled in by BasisGuideThreeActivity_ViewBinding, which also wires
     * iv_close and tv_confirm to onClick.
     */
    @BindView(R.id.car_tag_layout)
    LineBreakLayout mCarLayout;
    @BindView(R.id.house_tag_layout)
    LineBreakLayout mHouseLayout;
    @BindView(R.id.income_tag_layout)
    LineBreakLayout mIncomeLayout;

    /**
     * Always equals this. It gives the anonymous callbacks a Context, because inside them "this"
     * means the callback.
     */
    private BasisGuideThreeActivity mActivity;
    /**
     * Read from the launch intent. The location callback and onClick change it in place, and then
     * it is sent as the edit request.
     */
    private UserInfoData mUserInfoData;

    /**
     * The data must be Serializable because onCreate reads it back with getSerializableExtra. It
     * must also be non-null, because onCreate calls getAddress on it straight away.
     */
    public static void launchActivity(@NonNull Context context, UserInfoData userInfoData) {
        Intent intent = new Intent(context, BasisGuideThreeActivity.class);
        intent.putExtra("key_userdata", userInfoData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // setupViews only touches the bound layouts, so it can run before the intent data is read.
        setupViews();
        mUserInfoData = (UserInfoData) getIntent().getSerializableExtra("key_userdata");
        // A location lookup starts only when the address is null or an empty string.
        if(TextUtils.isEmpty(mUserInfoData.getAddress())){
            location();
        }
    }


    /**
     * 定位并以经纬度作为地址
     */
    private void location() {
        // The fix arrives asynchronously and overwrites the address only if it is non-null. For
        // example, latitude 31.2 and longitude 121.5 become "31.2,121.5".
        new MapLocationHelper(mActivity, new MapLocationHelper.LocationCallBack() {
            @Override
            public void onCallLocationSuc(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    mUserInfoData.setAddress(String.format("%s,%s",aMapLocation.getLatitude(),aMapLocation.getLongitude()));
                }
            }
        }).startMapLocation();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        initCarView();
        initHouseView();
        initIncomeView();
    }


    /**
     * 初始化车辆信息View
     */
    private void initCarView() {
        // Labels appear in the order DefultData returns them. removeAllViews runs before
        // setLables, so running this again does not add the tags twice.
        List<TagLable> carList = new ArrayList<>();
        for (String item : DefultData.getCarList()) {
            carList.add(new TagLable(item));
        }
        mCarLayout.removeAllViews();
        mCarLayout.setLables(carList,true);
        mCarLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String data) {
                // Selecting a label stores its text in the layout's tag. Deselecting sets the tag
                // to null, and onClick checks for that on confirm.
                mCarLayout.setTag(data);
            }

            @Override
            public void unfacilities(String data) {
                mCarLayout.setTag(null);
            }
        });
    }


    /**
     * 初始化房产信息View
     */
    private void initHouseView() {
        // Follows the same tag-as-selection pattern as the car layout.
        List<TagLable> houseList = new ArrayList<>();
        for (String item : DefultData.getHouseList()) {
            houseList.add(new TagLable(item));
        }
        mHouseLayout.removeAllViews();
        mHouseLayout.setLables(houseList,true);
        mHouseLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String data) {
                mHouseLayout.setTag(data);
            }

            @Override
            public void unfacilities(String data) {
                mHouseLayout.setTag(null);
            }
        });
    }

    /**
     * 初始化收入View
     */
    private void initIncomeView() {
        // Follows the same pattern again. The selected income label ends up in mIncomeLayout's
        // tag.
        List<TagLable> incomeList = new ArrayList<>();
        for (String item : DefultData.getIncomeList()) {
            incomeList.add(new TagLable(item));
        }
        mIncomeLayout.removeAllViews();
        mIncomeLayout.setLables(incomeList,true);
        mIncomeLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String s) {
                mIncomeLayout.setTag(s);
            }

            @Override
            public void unfacilities(String s) {
                mIncomeLayout.setTag(null);
            }
        });
    }


    @OnClick({R.id.iv_close, R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close://返回
                finish();
                break;
            case R.id.tv_confirm://提交
                // The checks run in the order car, house, income. The first missing choice shows a
                // toast and returns without changing mUserInfoData.
                if (mCarLayout.getTag() == null) {
                    Toasts.showShort("请选择汽车信息");
                    return;
                }
                if (mHouseLayout.getTag() == null) {
                    Toasts.showShort("请选择房产信息");
                    return;
                }
                if (mIncomeLayout.getTag() == null) {
                    Toasts.showShort("请选择收入情况");
                    return;
                }
                // Each label is mapped to its stored value through DefultData. These setters run
                // before the login check, so if that check fails the values stay set.
                mUserInfoData.setCar(DefultData.getCarValue((String) mCarLayout.getTag()));
                mUserInfoData.setHouse(DefultData.getHouseValue((String) mHouseLayout.getTag()));
                mUserInfoData.setIncome(DefultData.getIncomeValue((String) mIncomeLayout.getTag()));
                mUserInfoData.setSource("Android");
                if (UserManager.get().getCurrentUser() == null) {
                    Toasts.showShort("登录信息已过期，请重新登录");
                    return;
                }
                // The request is tied to the logged-in user's id.
                mUserInfoData.setId(UserManager.get().getCurrentUser().getUser_id());
                String companyLogo = mUserInfoData.getCompany_logo();
                String companyLicense = mUserInfoData.getCompany_licence();
                // Both paths must be non-empty, or neither file is encoded and both fields are
                // sent unchanged. Each path is read as a local file and replaced by a
                // "data:image/jpg;base64," string; fields already encoded by an earlier tap are
                // sent as they are.
                if(!TextUtils.isEmpty(companyLogo) && !TextUtils.isEmpty(companyLicense) && !companyLogo.startsWith("data:image/jpg;base64,")){
                    String companyLogoBase64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(companyLogo));
                    String companyLicenseBase64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(companyLicense));
                    mUserInfoData.setCompany_logo("data:image/jpg;base64,"+companyLogoBase64);
                    mUserInfoData.setCompany_licence("data:image/jpg;base64,"+companyLicenseBase64);
                }
                toSubmit();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void toSubmit() {
        // Any non-null response counts as success; the response body is not inspected here. On
        // success, the user's details are reloaded before navigating.
        UserInfoNetDataRepo.newInstance().getEditUserInfoObservable(mUserInfoData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> networkResponse) {
                        if (networkResponse != null) {
                            Toasts.showShort("资料完善成功");
                            getUserInfoData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first, then its message is shown
                        // as a toast.
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_basis_guide_three;
    }

    /**
     * 请求用户信息接口
     */
    private void getUserInfoData() {
        // With no logged-in user, this returns quietly and no navigation happens.
        if(UserManager.get().getCurrentUser() == null)
            return;
        UserInfoNetDataRepo.newInstance().getUserInfoObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> networkResponse) {
                        if (networkResponse != null) {
                            // The fetched details are put on the current User, which is then saved
                            // back through setCurrentUser so later screens see them.
                            UserInfoResponse detailResponse = networkResponse.body().data;
                            User user = UserManager.get().getCurrentUser();
                            user.setUserDetail(detailResponse);
                            UserManager.get().setCurrentUser(user);
                            // 跳转到首页
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the login and guide
                            // screens from the back stack, so pressing Back from the main screen
                            // does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }
}
