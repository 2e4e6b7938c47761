/*
 * Lets a logged-in user pick a VIP price plan and a payment channel, then opens the purchase on
 * the server and completes it through WeChat, Alipay or the balance path. onCreate builds the
 * views, then loads the user header and the plan list into a three-column grid. Clicks on the
 * channel rows set mPayType and the check icons, and tv_send calls pay(), which posts payway and
 * product to /c_vip/open and stores the returned order and token. Every channel ends in
 * payResult(), which forwards those two fields to PaymentResultActivity: Alipay through a worker
 * thread and mHandler, WeChat through a SharedPreferences flag read in onResume, and the balance
 * path directly.
 */
package com.telredex.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.telredex.android.R;
import com.telredex.android.adapter.VipPriceAdapter;
import com.telredex.android.bean.UserBean;
import com.telredex.android.bean.VipPriceBean;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.dialog.Comm_Dialog;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.publish.mode.PayResult;
import com.telredex.android.response.AliPayResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.FbzPayResponse;
import com.telredex.android.response.VipPriceResponse;
import com.telredex.android.response.WxPayResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.utils.GlideUtil;
import com.telredex.android.utils.PayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPaymentActivity extends MyBaseActivity {

    ImageView iv_left_img;
    TextView tv_title;
    ImageView public_title_right_img;
    ImageView iv_select_wx;
    ImageView iv_select_ali;
    ImageView iv_select_amount;

    LinearLayout v_wx_pay_layout;
    LinearLayout v_ali_pay_layout;
    LinearLayout v_amount_pay_layout;

    TextView tv_send;
    RoundImageView iv_head;
    TextView tv_name;

    RecyclerView recyclerview;
    VipPriceAdapter adapter;

    // 选择支付方式
    private String mPayType = "wxpay";
    /**
     * These strings are sent as the payway parameter. mPayType starts equal to PAY_TYPE_WX, so
     * pay() takes the WeChat branch if no channel row was clicked.
     */
    private final String PAY_TYPE_WX = "wxpay";
    private final String PAY_TYPE_ALI = "alipay";
    private final String PAY_TYPE_FABUZHE = "fbzpay";

    /**
     * Tags the message posted by the Alipay worker thread, and handleMessage only acts on this
     * value.
     */
    private final int SDK_PAY_FLAG = 123;
    /**
     * A Handler built with no looper argument binds to the thread that creates it, which is the
     * main thread here. handleMessage therefore runs on the UI thread, so it can start activities
     * and call finish() after payV2 returns on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2 in toAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both outcomes open the result page with the stored order. Only a success
                        // status also closes this activity; on any other status it stays open
                        // beneath the result page.
                        payResult();
                        finish();
                    } else {
                        payResult();
                    }
                    break;
                }
            }
        }
    };
    /**
     * Written by the /c_vip/open success callbacks in pay() and read by payResult(). They stay
     * null until one of those calls returns code "1".
     */
    String order;
    String order_token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_payment);
        // initView must run first, because getData writes into iv_head, tv_name and the adapter
        // that it creates.
        initView();
        getData();
    }

    private void initView() {
        iv_left_img = findViewById(R.id.iv_left_img);
        tv_title = findViewById(R.id.tv_title);
        public_title_right_img = findViewById(R.id.public_title_right_img);
        iv_left_img.setOnClickListener(this);
        public_title_right_img.setOnClickListener(this);

        iv_select_wx = findViewById(R.id.iv_select_wx);
        iv_select_ali = findViewById(R.id.iv_select_ali);
        iv_select_amount = findViewById(R.id.iv_select_amount);
        v_wx_pay_layout = findViewById(R.id.v_wx_pay_layout);
        v_ali_pay_layout = findViewById(R.id.v_ali_pay_layout);
        v_amount_pay_layout = findViewById(R.id.v_amount_pay_layout);

        tv_send = findViewById(R.id.tv_send);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);

        v_wx_pay_layout.setOnClickListener(this);
        v_ali_pay_layout.setOnClickListener(this);
        v_amount_pay_layout.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(mContext,3);
        recyclerview.setLayoutManager(manager);
        // The click callback receives the tapped position as an Integer and marks it selected in
        // the adapter. pay() later reads that choice back through getSelect().
        adapter = new VipPriceAdapter(mContext, 0, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                Integer position = (Integer) object;
                adapter.setSelect(position);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * 获取UI数据
     */
    private void getData() {
        UserBean userBean = UserManager.getUserInfo();
        // With no stored user, neither the header nor the price list is loaded, and the grid stays
        // empty.
        if (userBean == null) {
            return;
        }
        GlideUtil.displayImage(mContext, userBean.avatar, iv_head, R.drawable.ic_defult_head);
        tv_name.setText(userBean.nickname);

        String url = "/c_vip/info";
        HashMap<String, String> param = new HashMap<>();
        // Only response code "1" fills the grid. Any other code, or a failed request, is dropped
        // without a message, and the list stays as it was.
        ApiManager.getDataWithParameters("/api", mContext, url, param, VipPriceResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("1".equals(baseResponse.code)) {
                    VipPriceResponse vipPriceResponse = (VipPriceResponse) baseResponse;
                    bindUI(vipPriceResponse.data);
                }
            }
            @Override
            public void onFailure(BaseResponse baseResponse) {
            }
        });
    }

    private void bindUI(List<VipPriceBean> list) {
        adapter.setData(list);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for any handling the base activity does. The cases below then
        // pick the action from the clicked view's id.
        switch (view.getId()) {
            case R.id.iv_left_img:
                // The title back arrow goes through the same confirm dialog as the system back
                // key.
                showBack();
                break;
            case R.id.public_title_right_img:
                Intent intent = new Intent(mContext, ExplanationRightsActivity.class);
                startActivity(intent);
                break;
            case R.id.v_wx_pay_layout:
                // Each channel case sets exactly one of the three icons to the selected image,
                // keeping the icons in step with mPayType.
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
        // The chosen plan's product value and the current mPayType make up the whole request for
        // every channel.
        VipPriceBean select = adapter.getSelect();
        HashMap<String, String> param = new HashMap<>();
        param.put("payway", mPayType); // 支付类别
        param.put("product",select.product);

        // All three branches call the same endpoint with the same parameters. They differ only in
        // the response class the reply is parsed into and in the step taken on success. Any
        // mPayType other than wxpay or alipay falls into the last branch.
        if (mPayType.equals(PAY_TYPE_WX)) {
            ApiManager.getDataWithParameters("/api", mContext, "/c_vip/open", param,
                    WxPayResponse.class, false, new OkHttpCallBack() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if ("1".equals(baseResponse.code)) {
                                WxPayResponse response = (WxPayResponse) baseResponse;
                                // The order and token are stored before the WeChat app is
                                // launched, so payResult can forward them once onResume sees the
                                // completion flag.
                                order = response.data.order;
                                order_token = response.data.token;
                                toWxPay(response);
                            } else {
                                CommToast.showToast(baseResponse.msg);
                            }
                        }

                        @Override
                        public void onFailure(BaseResponse baseResponse) {
                            CommToast.showToast("网络请求失败，请稍后重试");
                        }
                    });
        } else if (mPayType.equals(PAY_TYPE_ALI)) {
            ApiManager.getDataWithParameters("/api", mContext, "/c_vip/open", param,
                    AliPayResponse.class, false, new OkHttpCallBack() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if ("1".equals(baseResponse.code)) {
                                AliPayResponse response = (AliPayResponse) baseResponse;
                                // These are stored before the background payment starts, so the
                                // handler's later payResult call sends this order.
                                order = response.data.order;
                                order_token = response.data.token;
                                toAliPay(response.data.data);
                            } else {
                                CommToast.showToast(baseResponse.msg);
                            }
                        }

                        @Override
                        public void onFailure(BaseResponse baseResponse) {
                            CommToast.showToast("网络请求失败，请稍后重试");
                        }
                    });
        } else {
            ApiManager.getDataWithParameters("/api", mContext, "/c_vip/open", param,
                    FbzPayResponse.class, false, new OkHttpCallBack() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if ("1".equals(baseResponse.code)) {
                                FbzPayResponse response = (FbzPayResponse) baseResponse;
                                order = response.data.order;
                                order_token = response.data.token;
                                // For the balance path, a code "1" reply completes the purchase.
                                // The result page opens and this activity closes at once, with no
                                // external app involved.
                                payResult();
                                finish();
                            } else {
                                CommToast.showToast(baseResponse.msg);
                            }
                        }

                        @Override
                        public void onFailure(BaseResponse baseResponse) {
                            CommToast.showToast("网络请求失败，请稍后重试");
                        }
                    });
        }
    }

    /**
     * 微信支付
     */
    private void toWxPay(WxPayResponse response) {
        if (response == null) {
            Toasts.showShort("订单信息错误！");
            return;
        }
        // The PayReq is filled from the prepay fields in the server reply, and sendReq hands it to
        // the WeChat app. The outcome is not returned here; onResume detects it through the shared
        // preference flag.
        IWXAPI api = PayUtils.initWX(this);
        PayReq orderRequest = new PayReq();
        orderRequest.appId = "YOUR_WECHAT_APP_ID";
        orderRequest.partnerId = response.data.data.partnerid;
        orderRequest.prepayId = response.data.data.prepayid;
        orderRequest.packageValue = "Sign=WXPay";
        orderRequest.nonceStr = response.data.data.noncestr;
        orderRequest.timeStamp = response.data.data.timestamp;
        orderRequest.sign = response.data.data.sign;
        api.sendReq(orderRequest);
    }

    /**
     * 支付宝支付
     */
    private void toAliPay(String orderInfo) {
        // The order string may arrive with HTML-escaped ampersands, so they are restored before it
        // reaches payV2. For example, "a=1&amp;b=2" becomes "a=1&b=2".
        orderInfo = orderInfo.replaceAll("&amp;", "&");
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipPaymentActivity.this);
                // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                // thread. It also cannot touch the UI, so its result goes to mHandler.
                Map<String, String> result = alipay.payV2(payInfo, true);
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

    @Override
    protected void onResume() {
        super.onResume();
        // 读取微信支付完成后保存在本地的值
        boolean wx_pay = getSharedPreferences("WX_PAY", MODE_PRIVATE).getBoolean("PAY_STATE", false);
        if (wx_pay) {
            SharedPreferences.Editor editor = getSharedPreferences("WX_PAY", MODE_PRIVATE).edit();
            editor.putBoolean("PAY_STATE", false);
            editor.commit();
            payResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is overridden so the activity never closes without the confirm dialog.
        showBack();
    }

    private void showBack() {
        // The first callback, for continuing the payment, does nothing, so this page stays open.
        // The second callback, for giving up, finishes the activity.
        Comm_Dialog.showCommDialog(mContext, "", "是否放弃本次付款", "继续支付", "放弃",  new CommCallBack() {
            @Override
            public void onResult(Object value) {
            }
        }, new CommCallBack() {
            @Override
            public void onResult(Object value) {
                finish();
            }
        });
    }

    private void payResult() {
        // Both extras carry whatever the last successful /c_vip/open reply stored. If no order was
        // created, they are sent as null.
        Intent intent = new Intent(mContext, PaymentResultActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_token", order_token);
        startActivity(intent);
    }

}
