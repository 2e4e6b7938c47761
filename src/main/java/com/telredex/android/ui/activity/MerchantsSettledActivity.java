/*
 * Collects the merchant form, uploads the shop photo through the base activity's upLoadPhoto and
 * posts the fields to the settlement endpoint. This activity is the click listener of the photo
 * and the submit button, so both arrive in onClick. submit checks each field in form order and
 * stops with a toast at the first empty one, so the photo must be uploaded before submitting. A
 * code of "1" closes the screen; any other code shows the server's msg, and a transport failure
 * shows a generic message.
 */
package com.telredex.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.telredex.android.R;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.GlideUtil;

import java.util.HashMap;

/**
 * 商家入驻: a user allowed to register merchants enters the shop's name, phone, address and
 * discount, uploads a shop photo and submits them for review. The shop is placed in the area code
 * the merchant lists use.
 */
public class MerchantsSettledActivity extends MyBaseActivity {
    EditText et_name, et_phone, et_address, et_discount;
    ImageView iv_photo;
    /**
     * URL returned by the photo upload; empty until one succeeds.
     */
    String photo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_settled);
        setTitle("商家入驻");
        setLeftImgClickListener();
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_discount = findViewById(R.id.et_discount);
        iv_photo = findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before these ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_photo:
                upLoadPhoto(false, new CommCallBack() {
                    @Override
                    public void onResult(Object url) {
                        // An empty URL means the upload failed; the previous photo is kept.
                        if (!TextUtils.isEmpty((String) url)) {
                            photo = (String) url;
                            GlideUtil.displayImage(mContext, photo, iv_photo, R.drawable.ico_pic_add);
                        }
                    }
                });
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Each field is trimmed, so input of only spaces counts as empty.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String discount = et_discount.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommToast.showToast("请输入商家名称");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            CommToast.showToast("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            CommToast.showToast("请输入商家地址");
            return;
        }
        if (TextUtils.isEmpty(discount)) {
            CommToast.showToast("请输入会员折扣");
            return;
        }
        // photo is set only by a successful upload callback, so this blocks submitting until an
        // upload has finished.
        if (TextUtils.isEmpty(photo)) {
            CommToast.showToast("请上传门店照片");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("address", address);
        map.put("discount", discount);
        map.put("photo", photo);
        // The area code comes from the saved AD_CODE value, falling back to 420102 when none is
        // stored.
        map.put("adcode", SPUtils.getInstance().getString("AD_CODE", "420102"));
        // The discount is sent as typed; no range or number check happens here.
        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/settled", map, BaseResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                if ("1".equals(data.code)) {
                    CommToast.showToast("提交成功，请耐心等待审核！");
                    // The form closes only after the server accepts it, so a rejection leaves the
                    // input in place for correction.
                    finish();
                } else {
                    CommToast.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(BaseResponse data) {
                CommToast.showToast("网络请求失败，请稍后重试");
            }
        });
    }
}
