/*
 * Second step of a guided profile form: it shows five tag groups and, on confirm, writes the
 * user's picks into the UserInfoData that came in the launching Intent, then passes that object to
 * BasisGuideThreeActivity. Profession, function and education tags come from fixed lists in
 * DefultData and are built at once; industry and interest tags come from two config requests and
 * are built when each response arrives. Each single-choice pick is kept as the tag of its
 * LineBreakLayout, set on select and cleared on deselect, so a null tag means nothing is chosen.
 * Chosen interest names gather in mSelectHobby. If the data has no address, a location lookup
 * fills it with "lat,lng".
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
import com.lzy.okgo.model.Response;
import com.telredex.android.DefultData;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.configmode.ConfigResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.utils.MapLocationHelper;
import com.telredex.android.widget.LineBreakLayout;
import com.telredex.android.widget.TagLable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class  BasisGuideTwoActivity extends BaseActivity {

    /**
     * Intent extra key for the UserInfoData from the previous step; onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String KEY_USERDATA = "key_userdata";

    /**
     * Profile filled across the guide steps; this screen sets address, job, position, trade,
     * education and hobby on it, then passes the same object on.
     */
    private UserInfoData mUserInfoData;

    @BindView(R.id.professional_tag_layout)
    LineBreakLayout mProfessionalLayout;

    @BindView(R.id.function_tag_layout)
    LineBreakLayout mFunctionLayout;

    @BindView(R.id.industry_tag_layout)
    LineBreakLayout mIndustryLayout;

    @BindView(R.id.education_tag_layout)
    LineBreakLayout mEducationLayout;

    @BindView(R.id.interest_tag_layout)
    LineBreakLayout mInterestLayout;

    /**
     * Lets anonymous callbacks refer to the activity, where a bare this would mean the callback
     * object.
     */
    private BasisGuideTwoActivity mActivity = this;

    /**
     * Starts this screen with the user data stored in the Intent under KEY_USERDATA.
     */
    public static void launchActivity(@NonNull Context context, UserInfoData data) {
        Intent intent = new Intent(context, BasisGuideTwoActivity.class);
        intent.putExtra(KEY_USERDATA, data);
        context.startActivity(intent);
    }

    /**
     * Starts this screen with empty user data in the Intent.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, BasisGuideTwoActivity.class);
        intent.putExtra(KEY_USERDATA, new UserInfoData());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed-list groups are built before the network-backed groups; those fill in later on the
        // main thread.
        setupViews();
        mUserInfoData = (UserInfoData) getIntent().getSerializableExtra(KEY_USERDATA);
        getConfigData();
        // Location is requested only when no address is set. The callback writes to mUserInfoData
        // later, so the address can still be empty if confirm is pressed before it arrives.
        if(TextUtils.isEmpty(mUserInfoData.getAddress())){
            location();
        }
    }

    private void location(){
        new MapLocationHelper(mActivity, new MapLocationHelper.LocationCallBack(){

            @Override
            public void onCallLocationSuc(AMapLocation aMapLocation) {

                if (aMapLocation!=null){
                    // Stores latitude and longitude joined by a comma, e.g. 31.2 and 121.5 give
                    // "31.2,121.5".
                    mUserInfoData.setAddress(aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
                }
            }
        }).startMapLocation();
    }

    private void getConfigData() {

        // Both requests run on the io scheduler and deliver on the main thread, and
        // bindToLifecycle ties them to this activity. They run independently, so either group can
        // appear first.
        ConfigNetDataRepo.newInstance().getTradeObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> response) {
                        if (response != null) {
                            // The trade list is kept because confirm later maps the chosen name
                            // back to its id.
                            mTradeList = response.body().data;
                            initIndustryView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure only the message is shown. The industry group then has no
                        // tags, so its tag stays null and confirm stops at the industry check.
                        Toasts.showShort(throwable.getMessage());
                    }
                });

        ConfigNetDataRepo.newInstance().getHobbyObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> response) {
                        if (response != null) {
                            // The hobby list is kept so confirm can turn the chosen names into
                            // ids.
                            mHobbyList = response.body().data;
                            initInterestView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Toasts.showShort(throwable.getMessage());
                    }
                });
    }

    private void setupViews() {
        initProfessionalView();
        initFunctionlView();
        initEducationView();
    }

    private void initProfessionalView() {
        List<TagLable> datas = new ArrayList<>();
        // Each string becomes one tag. Confirm later maps the chosen string to a stored value with
        // getProfessionaValue.
        for (String value : DefultData.getProfessionalList()) {
            datas.add(new TagLable(value));
        }
        // The layout is cleared first so it holds only these tags.
        mProfessionalLayout.removeAllViews();
        // The single-value groups all pass true here, while the interest group passes false and
        // keeps a list of picks.
        mProfessionalLayout.setLables(datas, true);
        mProfessionalLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String s) {
                // The view tag holds the current pick; onClick reads it as the selection and
                // treats null as none.
                mProfessionalLayout.setTag(s);
            }

            @Override
            public void unfacilities(String s) {
                mProfessionalLayout.setTag(null);
            }
        });
    }

    private void initFunctionlView() {
        List<TagLable> datas = new ArrayList<>();
        for (String value : DefultData.getPositionList()) {
            datas.add(new TagLable(value));
        }
        mFunctionLayout.removeAllViews();
        mFunctionLayout.setLables(datas, true);
        mFunctionLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String s) {
                mFunctionLayout.setTag(s);
            }

            @Override
            public void unfacilities(String s) {
                mFunctionLayout.setTag(null);
            }
        });
    }

    /**
     * Config lists from the two requests; each stays null until its response arrives.
     */
    private List<ConfigResponse> mTradeList;
    private List<ConfigResponse> mHobbyList;
    /**
     * Names of the chosen interests. The list is created only once hobby data loads, so it stays
     * null if that request fails or returns nothing.
     */
    private List<String> mSelectHobby;

    private void initIndustryView() {

        // A null or empty list leaves the industry group with no tags and no listener.
        if (mTradeList != null && mTradeList.size() > 0) {
            List<TagLable> datas = new ArrayList<>();
            for (ConfigResponse response : mTradeList) {
                datas.add(new TagLable(response.getName()));
            }
            mIndustryLayout.removeAllViews();
            mIndustryLayout.setLables(datas, true);
            mIndustryLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
                @Override
                public void facilities(String s) {
                    mIndustryLayout.setTag(s);
                }

                @Override
                public void unfacilities(String s) {
                    mIndustryLayout.setTag(null);
                }
            });
        }
    }

    private void initEducationView() {
        List<TagLable> datas = new ArrayList<>();
        for (String value : DefultData.getEducationList()) {
            datas.add(new TagLable(value));
        }
        mEducationLayout.removeAllViews();
        mEducationLayout.setLables(datas, true);
        mEducationLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String s) {
                mEducationLayout.setTag(s);
            }

            @Override
            public void unfacilities(String s) {
                mEducationLayout.setTag(null);
            }
        });
    }


    private void initInterestView() {
        if (mHobbyList != null && mHobbyList.size() > 0) {
            // A fresh list is made each time the view is built, so earlier picks are dropped along
            // with the old tags.
            mSelectHobby = new ArrayList<>();
            List<TagLable> datas = new ArrayList<>();
            for (ConfigResponse response : mHobbyList) {
                datas.add(new TagLable(response.getName()));
            }
            mInterestLayout.removeAllViews();
            mInterestLayout.setLables(datas, false);
            mInterestLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
                @Override
                public void facilities(String s) {
                    mSelectHobby.add(s);
                }

                @Override
                public void unfacilities(String s) {
                    // Only the first equal name is removed, once per deselect.
                    if (mSelectHobby.contains(s)) {
                        mSelectHobby.remove(s);
                    }
                }
            });
        }
    }

    /**
     * Shared handler for the close and confirm views.
     */
    @OnClick({R.id.iv_close, R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_confirm:
                // Checks run in a fixed order and stop at the first group with nothing chosen,
                // showing one prompt.
                if (mProfessionalLayout.getTag() == null) {
                    Toasts.showShort("请选择职业");
                    return;
                }
                if (mFunctionLayout.getTag() == null) {
                    Toasts.showShort("请选择职能");
                    return;
                }
                if (mIndustryLayout.getTag() == null) {
                    Toasts.showShort("请选择行业");
                    return;
                }
                if (mEducationLayout.getTag() == null) {
                    Toasts.showShort("请选择教育程度");
                    return;
                }
                if (mSelectHobby == null || mSelectHobby.size() == 0) {
                    Toasts.showShort("请选择兴趣爱好");
                    return;
                }
                // The chosen display strings are turned into stored values through DefultData
                // lookups.
                mUserInfoData.setJob(DefultData.getProfessionaValue((String) mProfessionalLayout.getTag()));
                mUserInfoData.setPosition(DefultData.getPositionValue((String) mFunctionLayout.getTag()));
                String tradeName = (String) mIndustryLayout.getTag();
                // A linear search maps the chosen industry name to its config id. If no name
                // matches, trade_id keeps whatever value it had.
                for (ConfigResponse response : mTradeList) {
                    if (tradeName.equals(response.getName())) {
                        mUserInfoData.setTrade_id(String.valueOf(response.getId()));
                        break;
                    }
                }
                mUserInfoData.setEdu(DefultData.getEducationValue((String) mEducationLayout.getTag()));
                // 兴趣爱好: comma-separated ids of the selected hobbies
                String select = "";
                // Ids follow the order in which interests were picked, not list order. For
                // example, picking names whose ids are 7 then 3 gives "7,3". A picked name that is
                // missing from mHobbyList adds nothing.
                for (String item : mSelectHobby) {
                    for (ConfigResponse response : mHobbyList) {
                        if (item.equals(response.getName())) {
                            // The first id is written without a leading comma.
                            if (TextUtils.isEmpty(select)) {
                                select = "" + response.getId();
                            } else {
                                select = select + "," + response.getId();
                            }
                            break;
                        }
                    }
                }
                mUserInfoData.setHobby(select);
                // The next step receives the same object that was passed in, now updated with
                // these fields.
                BasisGuideThreeActivity.launchActivity(mActivity,mUserInfoData);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        // Layout holding the five tag groups and the close and confirm views that the binding
        // looks up.
        return R.layout.activity_basis_guide_two;
    }
}
