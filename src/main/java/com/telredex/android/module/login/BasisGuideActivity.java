/*
 * A guide screen that collects a nickname, birthday, gender, marital status and account type
 * before moving on. Taps on the option rows go to selectGender, selectMarriage or selectType,
 * which restyle the rows and store a code string. Confirm checks that the text fields are filled,
 * copies the stored codes and the location into a UserInfoData, and opens either
 * MerchantsInfoActivity or BasisGuideTwoActivity. Location lookup starts in onCreate and fills
 * mAddressLocation in the background. The back key is swallowed, so the close button is the only
 * way out without confirming.
 */
package com.telredex.android.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.telredex.android.App;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.userinfo.MerchantsInfoActivity;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.utils.MapLocationHelper;

import java.util.Calendar;
import java.util.Date;

public class BasisGuideActivity extends BaseActivity {

    @BindView(R.id.iv_man)
    ImageView mManImg;
    @BindView(R.id.ll_selec_man)
    LinearLayout mManLayout;
    @BindView(R.id.tv_man)
    TextView mManText;
    @BindView(R.id.ll_select_woman)
    LinearLayout mWomanLayout;
    @BindView(R.id.iv_woman)
    ImageView mWomanImg;
    @BindView(R.id.tv_woman)
    TextView mWomanText;
    @BindView(R.id.et_inpuit_nickname)
    EditText mNickName;
    @BindView(R.id.tv_birthday)
    TextView mBirthday;
    @BindView(R.id.iv_unmarried)
    ImageView mUnmarriedImg;
    @BindView(R.id.tv_unmarried)
    TextView mUnmarriedText;
    @BindView(R.id.iv_married)
    ImageView mMarriedImg;
    @BindView(R.id.tv_married)
    TextView mMarriedText;
    @BindView(R.id.iv_divorced)
    ImageView mDivorcedImg;
    @BindView(R.id.tv_divorced)
    TextView mDivorcedText;
    @BindView(R.id.iv_user)
    ImageView mUserImg;
    @BindView(R.id.tv_user)
    TextView mUserText;
    @BindView(R.id.iv_merchant)
    ImageView mMerchantImg;
    @BindView(R.id.tv_merchant)
    TextView mMerchantText;
    @BindView(R.id.tv_address)
    TextView mAddress;

    private BasisGuideActivity mActivity = this;
    /**
     * Gender code sent on confirm: "1" for the man row, "2" for the woman row.
     */
    private String mSelectGender = "2";//默认选中女
    /**
     * Empty until a type row is tapped. Anything other than "2" counts as a plain user on confirm.
     */
    private String mSelectType = "";
    /**
     * Marital code: "1" unmarried, "2" married, "3" divorced.
     */
    private String mSelectMarriage = "1";//默认选中未婚
    /**
     * Holds "latitude,longitude" once a location arrives. It stays null if none does, and confirm
     * passes it on as it is.
     */
    private String mAddressLocation;

    public static void launchActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, BasisGuideActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the location lookup early so a result is more likely to be ready by the time the
        // user confirms.
        location();
    }

    @OnClick({R.id.iv_close, R.id.ll_selec_man, R.id.ll_select_woman, R.id.ll_select_unmarried, R.id.ll_select_married,
            R.id.ll_select_divorced, R.id.ll_select_user, R.id.ll_select_merchant, R.id.tv_birthday, R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing clears the stored user, re-runs App.initOkGo, and reports RESULT_OK to
                // the caller before finishing.
                UserManager.get().clearUser();
                App.getInstance().initOkGo();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_selec_man:
            case R.id.ll_select_woman:
                selectGender(view.getId());
                break;
            case R.id.ll_select_unmarried:
            case R.id.ll_select_married:
            case R.id.ll_select_divorced:
                selectMarriage(view.getId());
                break;
            case R.id.ll_select_user:
            case R.id.ll_select_merchant:
                selectType(view.getId());
                break;
            case R.id.tv_birthday:
                closeKeyboard();
                showBirthdayDialog();
                break;
            case R.id.tv_confirm:
                // Only the nickname and birthday are checked. Gender and marriage always hold a
                // default, and the type may stay empty.
                String name = mNickName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toasts.showShort("请输入昵称");
                    return;
                }
                String time = mBirthday.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    Toasts.showShort("请选择出生年月");
                    return;
                }

                UserInfoData userInfoData = new UserInfoData();
                userInfoData.setNickname(name);
                userInfoData.setBirthday(time);
                userInfoData.setGender(mSelectGender);
                userInfoData.setMarry(mSelectMarriage);
                userInfoData.setAddress(mAddressLocation);
                // Merchant rows lead to MerchantsInfoActivity. For example, with mSelectType left
                // as "" or set to "1", confirm opens BasisGuideTwoActivity instead.
                if ("2".equals(mSelectType)) {
                    MerchantsInfoActivity.launchActivity(mActivity, userInfoData);
                } else {
                    BasisGuideTwoActivity.launchActivity(mActivity, userInfoData);
                }
                break;
        }
    }

    /**
     * Both gender rows are first reset to the grey, unselected look, and only then is the tapped
     * row highlighted. This keeps exactly one row appearing selected.
     */
    private void selectGender(int id) {
        mManLayout.setBackgroundResource(R.drawable.bg_b_e4e6e9_corner);
        mWomanLayout.setBackgroundResource(R.drawable.bg_b_e4e6e9_corner);
        mManImg.setImageResource(R.drawable.ic_man_gray);
        mWomanImg.setImageResource(R.drawable.ic_woman_gray);
        mManText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mWomanText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (id) {
            case R.id.ll_selec_man:
                mManLayout.setBackgroundResource(R.drawable.bg_b_ff6c00_corner);
                mManImg.setImageResource(R.drawable.ic_man_white);
                mManText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                mSelectGender = "1";
                break;
            case R.id.ll_select_woman:
                mWomanLayout.setBackgroundResource(R.drawable.bg_b_ff6c00_corner);
                mWomanImg.setImageResource(R.drawable.ic_woman_white);
                mWomanText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                mSelectGender = "2";
                break;
        }
    }

    /**
     * Same reset-then-highlight pattern as selectGender, for the user and merchant rows.
     */
    private void selectType(int id) {
        mUserImg.setImageResource(R.drawable.ic_location_radius);
        mMerchantImg.setImageResource(R.drawable.ic_location_radius);
        mUserText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mMerchantText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (id) {
            case R.id.ll_select_user:
                mUserImg.setImageResource(R.drawable.ic_location_radius_click);
                mUserText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mSelectType = "1";
                break;
            case R.id.ll_select_merchant:
                mMerchantImg.setImageResource(R.drawable.ic_location_radius_click);
                mMerchantText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mSelectType = "2";
                break;
        }
    }

    /**
     * Resets all three marital rows before highlighting the tapped one and storing its code.
     */
    private void selectMarriage(int id) {
        mUnmarriedImg.setImageResource(R.drawable.ic_location_radius);
        mMarriedImg.setImageResource(R.drawable.ic_location_radius);
        mDivorcedImg.setImageResource(R.drawable.ic_location_radius);
        mUnmarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mMarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        mDivorcedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        switch (id) {
            case R.id.ll_select_unmarried:
                mUnmarriedImg.setImageResource(R.drawable.ic_location_radius_click);
                mUnmarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mSelectMarriage = "1";
                break;
            case R.id.ll_select_married:
                mMarriedImg.setImageResource(R.drawable.ic_location_radius_click);
                mMarriedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mSelectMarriage = "2";
                break;
            case R.id.ll_select_divorced:
                mDivorcedImg.setImageResource(R.drawable.ic_location_radius_click);
                mDivorcedText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mSelectMarriage = "3";
                break;
        }
    }

    private void showBirthdayDialog() {
        Calendar now = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900, the earliest date the
        // picker allows.
        startDate.set(1900, 0, 1);
        TimePickerView timePickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps the first ten characters of the formatted date, the yyyy-MM-dd part of a
                // value like "1990-05-12 00:00:00".
                mBirthday.setText(TimeUtils.date2String(date).substring(0, 10));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, now)
                .setDate(now)
                .build();

        timePickerView.show();
    }


    private void location() {
        new MapLocationHelper(mActivity, new MapLocationHelper.LocationCallBack() {
            @Override
            public void onCallLocationSuc(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Joined as latitude then longitude with a comma, for example "31.2,121.5". A
                    // null location leaves the earlier value in place.
                    mAddressLocation = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                }
            }
        }).startMapLocation();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_basis_guide;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and does nothing. Every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
