/*
 * Lets the signed-in user view and edit a profile form. On creation it wires the title bar, starts
 * two background requests for the industry and hobby choice lists, fills the form from the cached
 * current user's detail, and starts a one-shot location request. Taps go through one click
 * handler, either to radio-style selectors that restyle a group and record a numeric code in a
 * field, or to bottom-sheet pickers that write the chosen text into a TextView. Submitting reads
 * the views back, maps display text to request values, posts the update, then refetches the user
 * detail, stores it in UserManager and closes the screen. The selection codes, the fetched lists
 * and the location string are state shared by these steps, so submit uses whatever has arrived by
 * that moment.
 */
package com.telredex.android.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.model.Response;
import com.telredex.android.DefultData;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.configmode.ConfigResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.utils.MapLocationHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every bound view must already be non-null once super.onCreate returns, because onCreate
 * immediately calls setupViews and setViewData, which touch them.
 */
public class UserInfoDetailActivity extends BaseActivity {

    /**
     * Kept as an explicit reference because inside the anonymous listeners below, this would mean
     * the listener rather than the activity; it serves as the Context for colors, the location
     * helper and the date picker.
     */
    private UserInfoDetailActivity mActivity = this;
    /**
     * 标题栏
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * 昵称输入框
     */
    @BindView(R.id.et_inpuit_nickname)
    EditText mNickName;
    /**
     * 生日
     */
    @BindView(R.id.tv_birthday)
    TextView mBirthday;
    /**
     * 男的Layout
     */
    @BindView(R.id.ll_selec_man)
    LinearLayout mManLayout;
    /**
     * 男的Textview
     */
    @BindView(R.id.tv_man)
    TextView mManText;
    /**
     * 男的ImageView
     */
    @BindView(R.id.iv_man)
    ImageView mManImg;
    /**
     * 女的Layout
     */
    @BindView(R.id.ll_select_woman)
    LinearLayout mWomanLayout;
    /**
     * 女的Textview
     */
    @BindView(R.id.tv_woman)
    TextView mWomanText;
    /**
     * 女的ImageView
     */
    @BindView(R.id.iv_woman)
    ImageView mWomanImg;

    /**
     * 用户 Image
     */
    @BindView(R.id.iv_user)
    ImageView mUserImg;
    /**
     * 用户 Text
     */
    @BindView(R.id.tv_user)
    TextView mUserText;
    /**
     * 入驻商户 Image
     */
    @BindView(R.id.iv_merchant)
    ImageView mMerchantImg;
    /**
     * 入驻商户 Text
     */
    @BindView(R.id.tv_merchant)
    TextView mMerchantText;

    /**
     * 未婚 Image
     */
    @BindView(R.id.iv_unmarried)
    ImageView mUnmarriedImg;
    /**
     * 未婚 Text
     */
    @BindView(R.id.tv_unmarried)
    TextView mUnmarriedText;
    /**
     * 已婚 Image
     */
    @BindView(R.id.iv_married)
    ImageView mMarriedImg;
    /**
     * 已婚 Text
     */
    @BindView(R.id.tv_married)
    TextView mMarriedText;
    /**
     * 离异 Image
     */
    @BindView(R.id.iv_divorced)
    ImageView mDivorcedImg;
    /**
     * 离异 Text
     */
    @BindView(R.id.tv_divorced)
    TextView mDivorcedText;
    /**
     * 专业
     */
    @BindView(R.id.tv_professional)
    TextView mProfessionalText;

    /**
     * 职位
     */
    @BindView(R.id.tv_position)
    TextView mPositionText;

    /**
     * 行业
     */
    @BindView(R.id.tv_industry)
    TextView mIndustryText;
    /**
     * 教育
     */
    @BindView(R.id.tv_education)
    TextView mEducationText;
    /**
     * 爱好
     */
    @BindView(R.id.tv_interest)
    TextView mInterestText;
    /**
     * 车
     */
    @BindView(R.id.tv_car)
    TextView mCarText;
    /**
     * 房
     */
    @BindView(R.id.tv_house)
    TextView mHouseText;
    /**
     * 月收入选项
     */
    @BindView(R.id.tv_one)
    TextView mOneText;
    /**
     * The four income options, each a text and an image pair, restyled together by selectIncome.
     */
    @BindView(R.id.iv_one)
    ImageView mOneImg;
    @BindView(R.id.tv_two)
    TextView mTwoText;
    @BindView(R.id.iv_two)
    ImageView mTwoImg;
    @BindView(R.id.tv_three)
    TextView mThreeText;
    @BindView(R.id.iv_three)
    ImageView mThreeImg;
    @BindView(R.id.tv_four)
    TextView mFourText;
    @BindView(R.id.iv_four)
    ImageView mFourImg;

    /**
     * Gender code sent on submit: 1 for man, 2 for woman. setViewData always calls selectGender,
     * so it is set before the user can submit.
     */
    private int mSelectGender;
    /**
     * Marriage code sent on submit: 1 unmarried, 2 married, 3 divorced. It is always set by
     * setViewData through its else branch.
     */
    private int mSelectMarriage;
    /**
     * Income code sent on submit: 1 to 3 for the first three options and 0 for the fourth, 保密.
     * It stays 0 when the stored income matches none of the three strings in setViewData and the
     * user taps none of those options, and is then sent as "0".
     */
    private int mSelectIncome;
    /**
     * Replaced by a fresh request on every submit attempt and read by upDataUserInfo.
     */
    private UserInfoData mRequest;

    /**
     * Industry choices, null until the trade request answers. Both the picker and the submit
     * lookup check for null.
     */
    private List<ConfigResponse> mTradeList;
    /**
     * Hobby choices, null until the hobby request answers. The picker also skips an empty list.
     */
    private List<ConfigResponse> mHobbyList;
    /**
     * "latitude,longitude" from the location callback. It stays null if no fix arrives before
     * submit, and the address is then left out of the request.
     */
    private String mAddressLocation; //地址经纬度

    /**
     * Starts the screen with no extras; everything shown is read from UserManager in setViewData.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar listener must be set before anything else can be tapped.
        setupViews();
        // Both list requests are asynchronous, so setViewData below runs before they answer. That
        // is fine, because the industry text comes from the user detail, not from the list.
        getConfigData();
        setViewData();
        //定位
        location();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                // Leaving through the back button discards edits, because nothing is saved until
                // confirm is tapped.
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
    }

    /**
     * 定位
     */
    private void location() {
        // The callback stores the position only when a non-null location arrives. If it arrives
        // after the user submits, that submission goes without an address.
        new MapLocationHelper(mActivity, new MapLocationHelper.LocationCallBack() {

            @Override
            public void onCallLocationSuc(AMapLocation aMapLocation) {
                //回调位置信息
                if (aMapLocation != null) {
                    // Built by string concatenation of the two doubles; for example latitude 31.2
                    // and longitude 121.5 give "31.2,121.5".
                    mAddressLocation = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                }

            }
        }).startMapLocation();
    }

    /**
     * 获取行业和爱好列的数据
     */
    private void getConfigData() {

        // Runs the request on the io scheduler, delivers results on the main thread, and is tied
        // to the activity lifecycle through bindToLifecycle so the callbacks don't fire after the
        // screen is gone.
        ConfigNetDataRepo.newInstance().getTradeObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> listResponse) {
                        if (listResponse != null) {
                            // Replaces the whole list; until this runs, tapping industry does
                            // nothing.
                            mTradeList = listResponse.body().data;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the list stays null, so the industry picker stays silent and
                        // submit sets no trade id.
                        Toasts.showShort(e.getMessage());
                    }
                });

        // Independent of the trade request above; either may finish first, and one failing doesn't
        // affect the other.
        ConfigNetDataRepo.newInstance().getHobbyObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> listResponse) {
                        if (listResponse != null) {
                            // Until this runs, tapping interest does nothing, but submit can still
                            // reuse the stored hobby id when the text is unchanged.
                            mHobbyList = listResponse.body().data;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }


    /**
     * 当前用户数据显示在页面
     */
    private void setViewData() {

        // Assumes a logged-in user with a detail object. Unlike getUserInfoData, there is no null
        // check here.
        UserInfoResponse userDetail = UserManager.get().getCurrentUser().getUserDetail();
        mNickName.setText(userDetail.getNickname());
        mBirthday.setText(userDetail.getBirthday());

        //性别
        if ("男".equals(userDetail.getGender())) {
            // Only the exact string "男" selects man; any other value, including null, falls
            // through to woman and code 2.
            selectGender(R.id.ll_selec_man);
        } else {
            selectGender(R.id.ll_select_woman);
        }

        //身份
        UserInfoResponse.CompanyData companyData = userDetail.getCompany();
        //判断商户有无数据 没有显示用户
        if (companyData == null || TextUtils.isEmpty(companyData.getLogo())) {
            // Merchant is highlighted only when a company exists and has a non-empty logo. The
            // false flag stops the merchant info screen from opening while the form is being
            // filled.
            selectType(R.id.ll_select_user, false);
        } else {
            selectType(R.id.ll_select_merchant, false);
        }

        String marry = userDetail.getMarry();
        //婚姻状态
        if ("已婚".equals(marry)) {
            // Exactly "已婚" gives code 2 and "离异" gives code 3; anything else, including null, ends
            // in unmarried with code 1.
            selectMarriage(R.id.ll_select_married);
        } else if ("离异".equals(marry)) {
            selectMarriage(R.id.ll_select_divorced);
        } else {
            selectMarriage(R.id.ll_select_unmarried);
        }
        mProfessionalText.setText(userDetail.getJob());
        mPositionText.setText(userDetail.getPosition());
        // With no stored trade the placeholder "请选择" is shown. At submit it matches no list name,
        // so no trade id is set.
        mIndustryText.setText(userDetail.getTrade() == null ? "请选择" : userDetail.getTrade().getName());
        mEducationText.setText(userDetail.getEdu());
        mInterestText.setText(userDetail.getHobby());
        mCarText.setText(userDetail.getCar());
        mHouseText.setText(userDetail.getHouse());
        //月收入
        String income = userDetail.getIncome();
        if ("5万以下".equals(income)) {
            // Only these three exact strings pick an option. Any other stored value leaves every
            // income option grey and mSelectIncome at 0.
            selectIncome(R.id.ll_select_one_layout);
        } else if ("5-10万".equals(income)) {
            selectIncome(R.id.ll_select_two_layout);
        } else if ("10万以上".equals(income)) {
            selectIncome(R.id.ll_select_three_layout);
        }
    }

    /**
     * Listed ids are bound by ButterKnife to this single handler, which dispatches on the clicked
     * id.
     */
    @OnClick({R.id.ll_selec_man, R.id.ll_select_woman,
            R.id.ll_select_user, R.id.ll_select_merchant, R.id.ll_select_unmarried,
            R.id.ll_select_married, R.id.ll_select_divorced,
            R.id.tv_birthday, R.id.tv_professional, R.id.tv_position,
            R.id.tv_industry, R.id.tv_education, R.id.tv_car,
            R.id.tv_house, R.id.tv_interest, R.id.ll_select_one_layout,
            R.id.ll_select_two_layout, R.id.ll_select_three_layout,
            R.id.ll_select_four_layout, R.id.tv_confirm
    })
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            //性别
            case R.id.ll_selec_man:
            case R.id.ll_select_woman:
                // The clicked id is passed on so the selector knows which option to highlight.
                selectGender(view.getId());
                break;
            case R.id.ll_select_user:
            case R.id.ll_select_merchant:
                // True here, unlike during setViewData, so a tap on merchant also opens the
                // merchant info screen.
                selectType(view.getId(), true);
                break;
            case R.id.ll_select_unmarried:
            case R.id.ll_select_married:
            case R.id.ll_select_divorced:
                selectMarriage(view.getId());
                break;
            case R.id.tv_birthday:
                showBirthdayDialog();
                break;
            case R.id.tv_professional:
                showProfessionalDialog();
                break;
            case R.id.tv_position:
                showPositionDialog();
                break;
            case R.id.tv_industry:
                showIndustryDialog();
                break;
            case R.id.tv_education:
                showEducationDialog();
                break;
            case R.id.tv_interest:
                showInterestDialog();
                break;
            case R.id.tv_car:
                showCarDialog();
                break;
            case R.id.tv_house:
                showHouseDialog();
                break;
            case R.id.tv_confirm:
                // Submits only from this button; the pickers and selectors just change the form.
                toSubmitRequest();
                break;
            case R.id.ll_select_one_layout:
            case R.id.ll_select_two_layout:
            case R.id.ll_select_three_layout:
            case R.id.ll_select_four_layout:
                selectIncome(view.getId());
                break;
            default:
                break;

        }

    }

    /**
     * 选择性别
     */
    private void selectGender(int viewId) {
        // Resets both options to the grey style first, so exactly one ends highlighted. An unknown
        // id leaves both grey and mSelectGender unchanged.
        mManLayout.setBackgroundResource(R.drawable.bg_b_e4e6e9_corner);
        mWomanLayout.setBackgroundResource(R.drawable.bg_b_e4e6e9_corner);
        mManImg.setImageResource(R.drawable.ic_man_gray);
        mWomanImg.setImageResource(R.drawable.ic_woman_gray);
        mManText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mWomanText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (viewId) {
            case R.id.ll_selec_man:
                mSelectGender = 1;
                mManLayout.setBackgroundResource(R.drawable.bg_b_ff6c00_corner);
                mManImg.setImageResource(R.drawable.ic_man_white);
                mManText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                break;

            case R.id.ll_select_woman:
                mSelectGender = 2;
                mWomanLayout.setBackgroundResource(R.drawable.bg_b_ff6c00_corner);
                mWomanImg.setImageResource(R.drawable.ic_woman_white);
                mWomanText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                break;

            default:
                break;

        }
    }

    /**
     * 选择商户或者用户
     */

    private void selectType(int viewId, boolean isOpenMerchantInfoUI) {

        // Records no field, so the user or merchant choice is not part of the submitted request;
        // it only changes the look and may open another screen.
        mUserImg.setImageResource(R.drawable.ic_location_radius);
        mMerchantImg.setImageResource(R.drawable.ic_location_radius);
        mUserText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mMerchantText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (viewId) {
            case R.id.ll_select_user:
                mUserImg.setImageResource(R.drawable.ic_location_radius_click);
                mUserText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_merchant:
                mMerchantImg.setImageResource(R.drawable.ic_location_radius_click);
                mMerchantText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                // Only a tap sets this flag; for example, loading a user with a company logo
                // highlights merchant without leaving this screen.
                if (isOpenMerchantInfoUI) {
                    Intent intent = new Intent(mActivity, MerchantsInfoActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;

        }
    }

    /**
     * 选择婚姻状态
     */

    private void selectMarriage(int viewId) {

        // Clears all three options before highlighting the chosen one and recording its code.
        mUnmarriedImg.setImageResource(R.drawable.ic_location_radius);
        mMarriedImg.setImageResource(R.drawable.ic_location_radius);
        mDivorcedImg.setImageResource(R.drawable.ic_location_radius);
        mUnmarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mMarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mDivorcedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (viewId) {
            case R.id.ll_select_unmarried:
                mSelectMarriage = 1;
                mUnmarriedImg.setImageResource(R.drawable.ic_location_radius_click);
                mUnmarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_married:
                mSelectMarriage = 2;
                mMarriedImg.setImageResource(R.drawable.ic_location_radius_click);
                mMarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_divorced:
                mSelectMarriage = 3;
                mDivorcedImg.setImageResource(R.drawable.ic_location_radius_click);
                mDivorcedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;

            default:
                break;

        }
    }

    /**
     * 选择月收入
     */
    private void selectIncome(int viewId) {

        // Greys all four options first; the switch then highlights one and records its code.
        mOneImg.setImageResource(R.drawable.ic_location_radius);
        mTwoImg.setImageResource(R.drawable.ic_location_radius);
        mThreeImg.setImageResource(R.drawable.ic_location_radius);
        mFourImg.setImageResource(R.drawable.ic_location_radius);
        mOneText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mTwoText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mThreeText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mFourText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (viewId) {
            case R.id.ll_select_one_layout:
                mSelectIncome = 1;
                mOneImg.setImageResource(R.drawable.ic_location_radius_click);
                mOneText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_two_layout:
                mSelectIncome = 2;
                mTwoImg.setImageResource(R.drawable.ic_location_radius_click);
                mTwoText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_three_layout:
                mSelectIncome = 3;
                mThreeImg.setImageResource(R.drawable.ic_location_radius_click);
                mThreeText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;
            case R.id.ll_select_four_layout:
                mSelectIncome = 0;
                mFourImg.setImageResource(R.drawable.ic_location_radius_click);
                mFourText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                break;

            default:
                break;

        }
    }

    /**
     * 出生日期选择
     */
    private void showBirthdayDialog() {

        // The picker opens on today, and the end of its range is also today, so a future birth
        // date can't be chosen.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 January 1900, the earliest selectable date.
        startDate.set(1900, 0, 1);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formatted with TimeUtils' default pattern; this text is later sent as the
                // birthday exactly as shown.
                mBirthday.setText(TimeUtils.date2String(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
        pvTime.show();
    }

    /**
     * 显示专业弹窗
     */
    private void showProfessionalDialog() {

        // The display strings are stored in the TextView, and at submit
        // DefultData.getProfessionaValue turns the text back into the request value.
        String[] array = DefultData.getProfessionalList();

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String item : array) {
            builder.addItem(item);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // The single-argument addItem makes each item's text its tag, so the tag is the
                // chosen text.
                mProfessionalText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 显示职位弹窗
     */
    private void showPositionDialog() {

        // Same picker pattern as the professional dialog; the text is converted back by
        // getPositionValue at submit.
        String[] arry = DefultData.getPositionList();

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String item : arry) {
            builder.addItem(item);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mPositionText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 显示行业弹窗
     */
    private void showIndustryDialog() {

        // Returns silently while the trade list hasn't loaded or failed to load; an empty list
        // would still open an empty sheet.
        if (mTradeList == null) {
            return;
        }


        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (ConfigResponse item : mTradeList) {
            // Only names are shown; at submit the id is found again by name, taking the first item
            // with that name.
            builder.addItem(item.getName());
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mIndustryText.setText(tag);

            }
        })
                .build()
                .show();

    }

    /**
     * 显示教育弹窗
     */
    private void showEducationDialog() {

        // The chosen text is converted back by getEducationValue at submit.
        String[] arry = DefultData.getEducationList();

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String item : arry) {
            builder.addItem(item);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mEducationText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 显示爱好弹窗
     */
    private void showInterestDialog() {
        // Returns silently when the hobby list is missing or empty.
        if (mHobbyList == null || mHobbyList.size() == 0) {
            return;
        }

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (ConfigResponse item : mHobbyList) {
            // Only names are listed; the id is recovered by name at submit.
            builder.addItem(item.getName());
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mInterestText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 显示汽车弹窗
     */
    private void showCarDialog() {

        // The chosen text is converted back by getCarValue at submit.
        String[] arry = DefultData.getCarList();

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String item : arry) {
            builder.addItem(item);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mCarText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 显示房子弹窗
     */
    private void showHouseDialog() {

        // The chosen text is converted back by getHouseValue at submit.
        String[] arry = DefultData.getHouseList();

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        for (String item : arry) {
            builder.addItem(item);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                mHouseText.setText(tag);

            }
        })
                .build()
                .show();
    }

    /**
     * 提交修改的信息
     */
    private void toSubmitRequest() {

        // A new request is made even when validation below fails, so a later upDataUserInfo never
        // sees a half-filled request left over from an earlier attempt.
        mRequest = new UserInfoData();

        //昵称
        String nickName = mNickName.getText().toString().trim();
        // A blank or whitespace-only nickname shows a toast and stops before any other field is
        // read.
        if (TextUtils.isEmpty(nickName)) {
            Toasts.showShort("昵称不能为空");
            return;
        }
        mRequest.setNickname(nickName);

        String birthday = mBirthday.getText().toString();
        // The birthday is the displayed text, either the stored value or the picker's output.
        mRequest.setBirthday(birthday);
        //性别
        mRequest.setGender(String.valueOf(mSelectGender));
        //婚姻状态
        mRequest.setMarry(String.valueOf(mSelectMarriage));
        //专业
        String professional = mProfessionalText.getText().toString().trim();
        // Turns the displayed professional text back into the request value through DefultData.
        mRequest.setJob(DefultData.getProfessionaValue(professional));
        //职位
        String position = mPositionText.getText().toString().trim();
        mRequest.setPosition(DefultData.getPositionValue(position));

        //行业
        String trade = mIndustryText.getText().toString().trim();
        // Looks up the trade id by the displayed name, stopping at the first match. No list or no
        // match, as with the placeholder, leaves trade_id unset.
        if (mTradeList != null) {
            for (ConfigResponse item : mTradeList) {
                if (trade.equals(item.getName())) {
                    mRequest.setTrade_id(String.valueOf(item.getId()));
                    break;
                }
            }
        }

        //教育
        String education = mEducationText.getText().toString().trim();
        mRequest.setEdu(DefultData.getEducationValue(education));

        //汽车
        String car = mCarText.getText().toString().trim();
        mRequest.setCar(DefultData.getCarValue(car));

        //房
        String house = mHouseText.getText().toString().trim();
        mRequest.setHouse(DefultData.getHouseValue(house));
        //收入
        mRequest.setIncome(String.valueOf(mSelectIncome));

        //爱好
        String interest = mInterestText.getText().toString().trim();

        UserInfoResponse userInfoResponse = UserManager.get().getCurrentUser().getUserDetail();
        // If the interest text is unchanged from the stored hobby, the stored hobby id is reused,
        // which works even when the hobby list never loaded. Otherwise the id is found by name in
        // the list, and since the loop doesn't stop, the last matching item wins.
        if (interest.equals(userInfoResponse.getHobby())) {
            mRequest.setHobby(userInfoResponse.getHobby_id());
        } else if (mHobbyList != null) {
            for (ConfigResponse item : mHobbyList) {
                if (item.getName().equals(interest)) {
                    mRequest.setHobby(String.valueOf(item.getId()));
                }
            }
        }

        //地址经纬度
        if (!TextUtils.isEmpty(mAddressLocation)) {
            // Sent only when a location fix was stored before this tap.
            mRequest.setAddress(mAddressLocation);
        }


        // The network call happens only after every field has been copied into mRequest.
        upDataUserInfo();


    }

    /**
     * 更新用户信息
     */
    private void upDataUserInfo() {
        // Guards a direct call before any submit has built a request.
        if (mRequest == null) {
            return;
        }

        // Same threading and lifecycle binding as the config requests.
        UserInfoNetDataRepo.newInstance().upUserInfoObservable(mRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // On success the screen stays open until the refetch below stores the
                        // fresh detail and finishes it.
                        Toasts.showShort("更新成功～");
                        //更新数据
                        getUserInfoData();
                    }

                    @Override

                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the screen and the user's edits remain, so confirm can be
                        // tapped again.
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 获取个人用户信息
     */
    private void getUserInfoData() {

        // Without a current user there is nowhere to store the refreshed detail, so nothing is
        // requested.
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }

        UserInfoNetDataRepo.newInstance().getUserInfoObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                //向服务器请求
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> response) {
                        if (response != null) {
                            // The refreshed detail returned by the server, replacing the cached
                            // one below.
                            UserInfoResponse data = response.body().data;
                            //更新数据



                            User user = UserManager.get().getCurrentUser();
                            // The detail is replaced on the cached user and the user is written
                            // back through setCurrentUser, so the next setViewData reads the
                            // updated values.
                            user.setUserDetail(data);
                            UserManager.get().setCurrentUser(user);

                            // Closes the screen only after the fresh detail is stored; if this
                            // request fails, the screen stays open even though the update was
                            // saved.
                            finish();


                        }
                    }

                    @Override

                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });

    }

    @Override
    public int getLayoutResId() {
        // The layout that supplies every id bound and clicked above.
        return R.layout.activity_userinfo_detail;
    }
}
