/*
 * Takes a payment amount from the user for a merchant identified by the incoming code, shows the
 * discounted and payable totals as the user types, and pays through WeChat, Alipay or an in-app
 * balance. Every method posts the same consume request, and the selected pay type decides how the
 * reply is handled. The order number and token from that reply are kept in fields so payResult can
 * pass them to the result screen. Alipay reports back through a handler message. WeChat reports
 * back through a shared-preferences flag that onResume checks.
 */
package com.telredex.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.telredex.android.R;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.publish.mode.PayResult;
import com.telredex.android.response.AliPayResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.FbzPayResponse;
import com.telredex.android.response.WxPayResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.ui.ArithUtil;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.utils.GlideUtil;
import com.telredex.android.utils.PayUtils;
import com.telredex.android.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class UserPaymentToMerchantActivity extends MyBaseActivity {
    LinearLayout v_wx_pay_layout,v_ali_pay_layout,v_amount_pay_layout;
    ImageView iv_select_wx,iv_select_ali,iv_select_amount;
    TextView tv_send;
    /**
     * Merchant code from the launching intent, sent unchanged as the code parameter of every
     * consume request.
     */
    String code;
    String name;
    /**
     * Discount on a ten-point scale as a string, for example "8" for 8折. It is parsed with
     * Double.valueOf on every recalculation, so it must hold a number.
     */
    String discount;
    String avatar;
    /**
     * Filled only by a successful consume reply and read by payResult. These stay null if the
     * result screen opens before any reply has arrived.
     */
    String order;
    String order_token;
    RoundImageView iv_head;
    TextView tv_name,tv_discount,tv_discounted_price,tv_actually_paid;
    EditText et_amount;
    /**
     * Starts as WeChat and is changed only by onClick. Its value is sent as payway and also picks
     * the response class and follow-up path in pay.
     */
    private String mPayType = "wxpay";
    private final String PAY_TYPE_WX = "wxpay";
    private final String PAY_TYPE_ALI = "alipay";
    private final String PAY_TYPE_FABUZHE = "fbzpay";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_payment);
        // All four extras are read before initView and getData, because those two methods display
        // name, discount and avatar straight away.
        code=getIntent().getStringExtra("code");
        name=getIntent().getStringExtra("name");
        discount=getIntent().getStringExtra("discount");
        avatar=getIntent().getStringExtra("avatar");
        initView();
        getData();
    }

    private void initView(){

        setTitle("付款");
        setLeftImgClickListener();
        iv_select_wx=findViewById(R.id.iv_select_wx);
        iv_select_ali=findViewById(R.id.iv_select_ali);
        iv_select_amount=findViewById(R.id.iv_select_amount);
        v_wx_pay_layout=findViewById(R.id.v_wx_pay_layout);
        v_ali_pay_layout=findViewById(R.id.v_ali_pay_layout);
        v_amount_pay_layout=findViewById(R.id.v_amount_pay_layout);

        tv_send=findViewById(R.id.tv_send);

        iv_head=findViewById(R.id.iv_head);

        tv_name=findViewById(R.id.tv_name);
        tv_discount=findViewById(R.id.tv_discount);
        tv_discounted_price=findViewById(R.id.tv_discounted_price);
        tv_actually_paid=findViewById(R.id.tv_actually_paid);

        et_amount=findViewById(R.id.et_amount);


        v_wx_pay_layout.setOnClickListener(this);
        v_ali_pay_layout.setOnClickListener(this);
        v_amount_pay_layout.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        GlideUtil.displayImage(mContext, avatar, iv_head, R.drawable.ic_defult_head);

    }

    private void getData(){
        tv_name.setText(name);
        // The 折 suffix marks the ten-point scale that cal divides by 10.
        tv_discount.setText(discount+"折");
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recalculates on every edit, including deletions that leave the field empty,
                // which cal shows as zero, as it does a lone decimal point.
                cal();
            }
        });

    }

    /**
     * Splits the entered amount into the part saved and the part paid, using a discount factor of
     * discount / 10. For example, amount 100 and discount "8" give a factor of 0.8, a saving of
     * 100 × 0.2 = 20 and a payment of 100 × 0.8 = 80. The two formatDouble calls pass opposite
     * boolean flags, so their rounding may differ.
     */
    private void cal(){
        if(TextUtils.isEmpty(et_amount.getText().toString()) || ".".equals(et_amount.getText().toString()))
        {
            tv_discounted_price.setText("￥ 0.00");
            tv_actually_paid.setText("￥ 0.00");
        }else {
            tv_discounted_price.setText("￥ "+Util.formatDouble(ArithUtil.mul(Double.valueOf(et_amount.getText().toString()),
                    1 - ArithUtil.div(Double.valueOf(discount), 10)),2,0,false,true));
            tv_actually_paid.setText("￥ "+Util.formatDouble(ArithUtil.mul(Double.valueOf(et_amount.getText().toString()),
                    ArithUtil.div(Double.valueOf(discount), 10)),2,0,true,false));
        }
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The three pay-method rows act as a single choice: each one updates mPayType and shows
        // exactly one selected icon.
        switch (view.getId()){
            case R.id.v_wx_pay_layout:
                mPayType = PAY_TYPE_WX;
                iv_select_wx.setImageResource(R.drawable.ic_select_yes);
                iv_select_ali.setImageResource(R.drawable.ic_select_no);
                iv_select_amount.setImageResource(R.drawable.ic_select_no);
                break;
            case R.id.v_ali_pay_layout:
                mPayType = PAY_TYPE_ALI;
                iv_select_wx.setImageResource(R.drawable.ic_select_no);
                iv_select_ali.setImageResource(R.drawable.ic_select_yes);
                iv_select_amount.setImageResource(R.drawable.ic_select_no);
                break;
            case R.id.v_amount_pay_layout:
                mPayType = PAY_TYPE_FABUZHE;
                iv_select_wx.setImageResource(R.drawable.ic_select_no);
                iv_select_ali.setImageResource(R.drawable.ic_select_no);
                iv_select_amount.setImageResource(R.drawable.ic_select_yes);
                break;

            case R.id.tv_send:
                pay();
                break;
        }
    }

    private void pay() {
        if(TextUtils.isEmpty(et_amount.getText().toString()) || ".".equals(et_amount.getText().toString())){
            CommToast.showToast("请输入付款金额");
            return;
        }
        // Compares the parsed amount with 0, so inputs like "0" or "0.00" are both rejected before
        // any request is made.
        if(Double.valueOf(et_amount.getText().toString())==0){
            CommToast.showToast("付款金额需大于0");
            return;
        }
        // The amount is sent as the raw text the user typed, not as the formatted total shown on
        // screen.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("payway", mPayType);
        hashMap.put("code",code);
        hashMap.put("money",et_amount.getText().toString());
        // All three branches post to the same endpoint. Only the response class used to parse the
        // reply and the follow-up step differ.
        if (mPayType.equals(PAY_TYPE_WX)) {
            ApiManager.getDataWithParameters("/api", mContext,  "/c_vip/consume",hashMap, WxPayResponse.class, false, new OkHttpCallBack() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // A code of "1" counts as success. Any other code shows the server's message
                    // and stays on this screen.
                    if ("1".equals(response.code)) {
                        WxPayResponse wxPayResponse=(WxPayResponse)response;
                        order=wxPayResponse.data.order;
                        order_token=wxPayResponse.data.token;
                        toWxPay(wxPayResponse);
                    }else {
                        CommToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFailure(BaseResponse response) {
                    CommToast.showToast("网络请求失败，请稍后重试");
                }
            });
        } else if (mPayType.equals(PAY_TYPE_ALI)) {
            ApiManager.getDataWithParameters("/api", mContext,  "/c_vip/consume",hashMap, AliPayResponse.class, false, new OkHttpCallBack() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if ("1".equals(response.code)) {
                        AliPayResponse aliPayResponse=(AliPayResponse)response;
                        order=aliPayResponse.data.order;
                        order_token=aliPayResponse.data.token;
                        toAliPay(aliPayResponse.data.data);
                    }else {
                        CommToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFailure(BaseResponse response) {
                    CommToast.showToast("网络请求失败，请稍后重试");
                }
            });
        }else {
            ApiManager.getDataWithParameters("/api", mContext,  "/c_vip/consume",hashMap, FbzPayResponse.class, false, new OkHttpCallBack() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if ("1".equals(response.code)) {
                        FbzPayResponse fbzPayResponse=(FbzPayResponse)response;
                        order=fbzPayResponse.data.order;
                        order_token=fbzPayResponse.data.token;
                        // A balance payment needs no third-party app, so a successful reply leads
                        // straight to the result screen, and this page then closes.
                        payResult();
                        finish();
                    }else {
                        CommToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFailure(BaseResponse response) {
                    CommToast.showToast("网络请求失败，请稍后重试");
                }
            });
        }
    }

    /**
     * 调起微信支付
     *
     * @param data
     */
    private void toWxPay(WxPayResponse data) {
        if (data == null) {
            Toasts.showShort("订单信息错误！");
            return;
        }
        // PayUtils.initWX supplies the WeChat API used to send the request. The payment outcome
        // does not come back here; onResume picks it up through the WX_PAY preference flag.
        IWXAPI msgApi = PayUtils.initWX(UserPaymentToMerchantActivity.this);
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        //商家ID
        request.partnerId = data.data.data.partnerid;
        //预支付码ID  订单ID
        request.prepayId = data.data.data.prepayid;
        // A fixed package value, while the other fields are copied from the nested data.data.data
        // object in the server reply.
        request.packageValue = "Sign=WXPay";
        //随机字符串
        request.nonceStr = data.data.data.noncestr;
        //时间戳
        request.timeStamp = data.data.data.timestamp;
        //签名（微信服务端给你返回的，每次支付时的唯一标识，可以用后台返回
        request.sign = data.data.data.sign;
        msgApi.sendReq(request);
    }

    /**
     * 支付宝消息
     */
    private static final int SDK_PAY_FLAG = 123;
    /**
     * Created at field initialisation with the no-argument Handler constructor, which ties it to
     * the looper of the thread building the activity. This lets the Alipay result delivered from
     * the worker thread touch the UI and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" also closes this screen. Any other status still opens the
                    // result screen, but leaves this page in the back stack so the user can return
                    // to it.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResult();
                        finish();
                    } else {
                        payResult();
                    }
                    break;
            }
        }
    };

    private void toAliPay(String orderInfo) {
        // Converts HTML-escaped ampersands in the server's order string back to plain & before
        // passing it to the Alipay SDK.
        orderInfo = orderInfo.replaceAll("&amp;", "&");
        final String finalOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(UserPaymentToMerchantActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                // The result map is then forwarded to mHandler under SDK_PAY_FLAG.
                Map<String, String> result = alipay.payV2(finalOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付成功返回，查询是否支付成功
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. There the flag is normally still false, so
        // nothing happens until the WeChat flow sets it.
        boolean flag = getSharedPreferences("WX_PAY", Context.MODE_PRIVATE).getBoolean("PAY_STATE", false);
        if (flag) {
            SharedPreferences.Editor sharedPreferences = getSharedPreferences("WX_PAY", Context.MODE_PRIVATE).edit();
            // The flag is cleared, and commit writes it synchronously, before navigating away.
            // Otherwise a later resume would see the old true value and open the result screen
            // again.
            sharedPreferences.putBoolean("PAY_STATE", false);
            sharedPreferences.commit();
            payResult();
            finish();
        }
    }

    /**
     * Sends whatever order and order_token currently hold. For WeChat and Alipay these were saved
     * from the consume reply before the third-party app was opened.
     */
    private void payResult(){
        Intent intent = new Intent(mContext, PaymentResultActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_token", order_token);
        startActivity(intent);
    }
}
