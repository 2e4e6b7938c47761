/*
 * Shows a swipeable guide of three full-screen images, then sends the user to MainActivity once
 * the privacy agreement is accepted. Every page has a skip button and the last page also has a
 * next button; both call onStartMain, which goes straight to MainActivity if acceptance is already
 * stored, or else opens the privacy dialog. Declining that dialog opens a second confirmation
 * dialog, and declining that one closes the guide. Accepting either dialog stores the app's
 * version code and the agreement flag before MainActivity starts. Both dialogs share the mDiaLog
 * field.
 */
package com.telredex.android.module.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telredex.android.R;
import com.telredex.android.component.account.UserPersistence;
import com.telredex.android.component.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次安装 引导页
 */
public class GuideActivity extends BaseActivity {


    /**
     * Lets the anonymous listeners below pass this activity as a Context without writing
     * GuideActivity.this.
     */
    private GuideActivity mActivity=this;
    /**
     * Image resource ids, one page each; list order is page order.
     */
    private List<Integer> mImgNameList;
    /**
     * Pages built once in initView; the index in this list is the pager position the adapter uses.
     */
    private List<View> mViewList;

    public static void launchActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be filled before initView, which builds one page per entry.
        mImgNameList = new ArrayList<>();
        mImgNameList.add(R.mipmap.splash_1);
        mImgNameList.add(R.mipmap.splash_2);
        mImgNameList.add(R.mipmap.splash_3);

        initView();
    }


    private void initView() {

        ViewPager mGuideVP =findViewById(R.id.main_guide_Pager);

        mViewList = new ArrayList<>();
        for (int i = 0; i < mImgNameList.size(); i++) {
            // Inflated with no parent; the page is attached to the pager only later, in
            // instantiateItem.
            View content = LayoutInflater.from(mActivity).inflate(
                    R.layout.guide_image_layout, null);

            ImageView imgGuide = content.findViewById(R.id.guide_img);
            TextView tvJump = content.findViewById(R.id.tv_jump);
            TextView tvNext = content.findViewById(R.id.tv_next);

            imgGuide.setImageResource(mImgNameList.get(i));
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStartMain();
                }
            });

            // Only the last page (index 2 of 3) makes tv_next visible and gives it a listener;
            // other pages keep the layout's own setting.
            if (i == mImgNameList.size()-1){
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onStartMain();
                    }
                });
            }

            mViewList.add(content);
        }
        mGuideVP.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // The view is only detached, not discarded, so swiping back re-adds the same view
                // from mViewList.
                container.removeView(mViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(mViewList.get(position));
                // The page view itself is returned as the key, which isViewFromObject matches by
                // identity.
                return mViewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == object;
            }
        });
        mGuideVP.setCurrentItem(0);
    }


    /**
     * Holds whichever dialog is showing now; each show method replaces it before show(), so the
     * dismiss calls always act on the current dialog.
     */
    private Dialog mDiaLog;
    /**
     * 显示隐私协议
     */
    private void showPrivacyAgreement () {

        View content = View.inflate(mActivity, R.layout.dialog_privacy_agreement_layout, null);
        String value = getPrivacyAgreementText();
        TextView tvDes = content.findViewById(R.id.tv_des);
        tvDes.setText(value);
        // Cancelling does not decline yet; it closes this dialog and asks again through
        // showConfirmAgreement.
        content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaLog.dismiss();
                showConfirmAgreement();
            }
        });
        content.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaLog.dismiss();
                // Both values are saved before MainActivity starts, so a later onStartMain call
                // skips the dialogs.
                saveVersom();
                UserPersistence.savePrivacyAgreement(true);

                Intent intent = new Intent(mActivity,  MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mDiaLog = new AlertDialog.Builder(mActivity).create();
        // Back or an outside touch cannot close the dialog, so the user must press one of its
        // buttons.
        mDiaLog.setCancelable(false);
        mDiaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDiaLog.show();
        // Called after show(), this replaces the AlertDialog's own content with the custom view on
        // its transparent window.
        mDiaLog.getWindow().setContentView(content);
    }


    private void showConfirmAgreement() {
        View content = View.inflate(mActivity, R.layout.dialog_confirm_agreement_layout, null);

        content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaLog.dismiss();
                // A second refusal closes the guide without saving the version code or the
                // agreement flag.
                finish();
            }
        });

        content.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaLog.dismiss();
                saveVersom();
                UserPersistence.savePrivacyAgreement(true);

                Intent intent = new Intent(mActivity,  MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mDiaLog = new AlertDialog.Builder(mActivity).create();
        mDiaLog.setCancelable(false);
        mDiaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDiaLog.show();
        mDiaLog.getWindow().setContentView(content);
    }

    @Override
    public void finish() {
        super.finish();

        // Every exit goes through here, including the ones from dialog buttons, so all of them use
        // this slide-out animation.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }



    private void onStartMain() {

        // Acceptance stored on an earlier run skips both dialogs.
        boolean privacyAgreement = UserPersistence.getPrivacyAgreement();
        if (privacyAgreement){
            saveVersom();

            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        }else{
            showPrivacyAgreement();
        }
    }



    public void saveVersom(){

        // Stores the installed version code, or 0 if getVersionCode could not look it up.
        UserPersistence.saveFastInstall(getVersionCode());
    }


    protected int getVersionCode() {

        PackageManager manager = this.getPackageManager();
        // Stays 0 if the lookup below throws NameNotFoundException.
        int code = 0;
        try {
            code = manager.getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    /**
     * The privacy agreement text, the same one PrivacyAgreementActivity shows.
     */
    private String getPrivacyAgreementText() {
        return getString(R.string.privacy_agreement_text);
    }

}
