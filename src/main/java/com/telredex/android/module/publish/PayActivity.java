/*
 * Payment screen for publishing a video: it receives a PublishVideoRequest through the intent,
 * shows its red-envelope amount, lets the user pick one of three pay types, and on confirm calls
 * pay(), which posts the type and news ID to the /c_news/pay endpoint. What happens next depends
 * on mPayType. WeChat opens the WeChat pay API with the returned signed fields. Alipay runs
 * PayTask on a background thread and posts its result back through mHandler. Account balance goes
 * straight to toMain. A WeChat success is picked up later in onResume from a shared-preferences
 * flag, and every success ends at toMain, which restarts the task at MainActivity.
 */
package com.telredex.android.module.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.publish.mode.CreateOrderRequest;
import com.telredex.android.module.publish.mode.PayResult;
import com.telredex.android.module.publish.mode.PublishVideoRequest;
import com.telredex.android.module.publish.mode.WxOrderResponse;
import com.telredex.android.response.AliPayResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.FbzPayResponse;
import com.telredex.android.response.WxPayResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.PayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private Context mContext;
    @BindView(R.id.tv_pay_money)
    TextView mPayMoney;

    @BindView(R.id.iv_select_wx)
    ImageView mSelectWx;
    @BindView(R.id.iv_select_ali)
    ImageView mSelectAliPay;
    @BindView(R.id.iv_select_amount)
    ImageView mSelectAmountPay;

    /**
     * Used as the Context inside anonymous classes and the worker thread, where this would refer
     * to the inner object.
     */
    private PayActivity mActivity = this;
    private PublishVideoRequest mRequest;

    /**
     * Rebuilt on every confirm tap; createOrder reads it, while pay() sends its own parameter map.
     */
    private CreateOrderRequest mOrderRequest;

    /**
     * Defaults to WeChat, so confirming without touching a row pays through WeChat; only the three
     * row clicks change it.
     */
    private String mPayType = "wxpay";

    //微信支付
    private final String PAY_TYPE_WX = "wxpay";
    //支付宝
    private final String PAY_TYPE_ALI = "alipay";
    //发布者账户余额
    private final String PAY_TYPE_FABUZHE = "fbzpay";

    /**
     * Tags the Alipay result message so that mHandler's switch can recognise it; any other what
     * value is ignored.
     */
    private final int SDK_PAY_FLAG = 123;

    /**
     * The request must be Serializable and goes in under key_publish_data, the same key onCreate
     * reads it back with.
     */
    public static void launchActivity(@NonNull Context context, PublishVideoRequest request) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("key_publish_data", request);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_pay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setupViews dereferences the bound views right after this call, so the base class must
        // set the layout and bind the @BindView fields inside super.onCreate.
        super.onCreate(savedInstanceState);
        mContext = this;
        // Null when the activity is started without the extra; setupViews then leaves the amount
        // text untouched.
        mRequest = (PublishVideoRequest) getIntent().getSerializableExtra("key_publish_data");
        setupViews();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
            }
        });
        if (mRequest != null) {
            // Whatever the getter returns is appended after the yen sign, e.g. 5 becomes ¥5.
            mPayMoney.setText("¥" + mRequest.getRed_envelope_money());
        }
    }

    /**
     * One handler serves four views: the three pay rows only switch mPayType and the check icons,
     * and only the confirm button starts a payment.
     */
    @OnClick({R.id.tv_confirm, R.id.v_wx_pay_layout, R.id.v_ali_pay_layout, R.id.v_amount_pay_layout})
    void onCLick(View view) {
        switch (view.getId()) {

            case R.id.tv_confirm:
                // A fresh order request is built from the publish data on every tap, capturing the
                // pay type selected at that moment.
                mOrderRequest = new CreateOrderRequest();
                mOrderRequest.setNews_id(mRequest.getNews_id());
                mOrderRequest.setType(mPayType);
                mOrderRequest.setMoney(mRequest.getRed_envelope_money());
                mOrderRequest.setInfo("发布动态");
                pay();
                break;
            case R.id.v_wx_pay_layout:
                // Exactly one of the three icons shows the selected state, mirroring mPayType; the
                // next two cases keep the same rule.
                mPayType = PAY_TYPE_WX;
                mSelectWx.setImageResource(R.drawable.ic_select_yes);
                mSelectAliPay.setImageResource(R.drawable.ic_select_no);
                mSelectAmountPay.setImageResource(R.drawable.ic_select_no);
                break;
            case R.id.v_ali_pay_layout:
                mPayType = PAY_TYPE_ALI;
                mSelectWx.setImageResource(R.drawable.ic_select_no);
                mSelectAliPay.setImageResource(R.drawable.ic_select_yes);
                mSelectAmountPay.setImageResource(R.drawable.ic_select_no);
                break;
            case R.id.v_amount_pay_layout:
                mPayType = PAY_TYPE_FABUZHE;
                mSelectWx.setImageResource(R.drawable.ic_select_no);
                mSelectAliPay.setImageResource(R.drawable.ic_select_no);
                mSelectAmountPay.setImageResource(R.drawable.ic_select_yes);
                break;
            default:
                break;
        }
    }


    /**
     * Creates an order through VideoNetDataRepo from mOrderRequest on an IO thread and delivers
     * the reply on the main thread. bindToLifecycle drops the reply if the activity's lifecycle
     * ends first. The returned WxOrderResponse is dispatched by mPayType to the WeChat, Alipay or
     * balance path.
     */
    private void createOrder() {
        VideoNetDataRepo.newInstance()
                .createOrderObservable(mOrderRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<WxOrderResponse>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<WxOrderResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<WxOrderResponse>> response) {
                        // A null response is ignored; otherwise the body's data feeds every pay
                        // type, and the Alipay branch reads its html field.
                        if (response == null) {
                            return;
                        }
                        WxOrderResponse data = response.body().data;

                        if (PAY_TYPE_WX.equals(mPayType)) {
                            toWxPay(data);
                        } else if (PAY_TYPE_ALI.equals(mPayType)) {
                            toAliPay(data.getApp_response().getHtml());
                        } else if (PAY_TYPE_FABUZHE.equals(mPayType)) {
                            toMain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("createOrder", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Fills a WeChat PayReq from the order's app_response fields and sends it. The payment outcome
     * does not return here; success is detected through the flag checked in onResume.
     */
    private void toWxPay(WxOrderResponse response) {
        if (response == null) {
            Toasts.showShort("订单信息错误！");
            return;
        }
        WxOrderResponse.AppResponse appResponse = response.getApp_response();
        //初始化支付sdk
        IWXAPI api = PayUtils.initWX(mActivity);
        //拉取微信支付
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = appResponse.getPartnerid();
        req.prepayId = appResponse.getPrepayid();
        // packageValue is the fixed literal of the WeChat app-pay request. The other fields must
        // be passed exactly as the server signed them, or sign will not match.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = appResponse.getNoncestr();
        req.timeStamp = appResponse.getTimestamp();
        req.sign = appResponse.getSign();
        api.sendReq(req);
    }

    private void toAliPay(String html) {

        // The order string arrives with &amp; entities; turning them back into & restores the
        // parameter separators before payV2 parses it.
        String payInfo = html.replaceAll("&amp;", "&");

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
                // its own thread; true asks the SDK to show its loading view.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);

                android.os.Message msg = new android.os.Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back to the main thread through mHandler rather than
                // touching the UI from this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Runs each time the screen returns to the foreground, including after the WeChat app hands
     * control back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("WX_PAY", MODE_PRIVATE);
        boolean success = sharedPreferences.getBoolean("PAY_STATE", false);
        if (success) {
            //微信支付成功跳转到首页
            SharedPreferences.Editor editor = getSharedPreferences("WX_PAY", MODE_PRIVATE).edit();
            editor.putBoolean("PAY_STATE", false);
            editor.commit();
            toMain();
        }
    }

    /**
     * 发布成功跳主页
     */
    private void toMain() {
        Toasts.showLong("视频发布成功，审核过后将会为您推送～");
        // CLEAR_TASK together with NEW_TASK finishes this activity and everything beneath it, so
        // back from MainActivity cannot return to the payment or publish screens.
        Intent intent = new Intent(this, MainActivity.class);
        //清空当前任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Overwritten by each successful pay reply with the server's order ID and token.
     */
    String order_token;
    String order;

    /**
     * 支付
     */
    private void pay() {
        // The request carries only the pay type and news ID; the three branches differ only in the
        // response class parsed and the follow-up step.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", mPayType);
        params.put("news_id", mRequest.getNews_id());

        // Any value other than wxpay or alipay, in practice fbzpay, falls through to the balance
        // branch.
        if (mPayType.equals("wxpay")) {
            ApiManager.getDataWithParameters("/api", mContext, "/c_news/pay", params, WxPayResponse.class, false, new OkHttpCallBack() {

                @Override
                public void onSuccess(BaseResponse response) {
                    // Code "1" marks success; any other code shows the server's msg text instead.
                    if ("1".equals(response.code)) {
                        WxPayResponse wxPayResponse = (WxPayResponse) response;
                        order = wxPayResponse.data.order;
                        order_token = wxPayResponse.data.token;
                        toWxPay(wxPayResponse);
                    } else {
                        CommToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFailure(BaseResponse response) {
                    // Transport failures get a generic toast and leave the screen as it was, so
                    // the user can tap confirm again.
                    CommToast.showToast("网络请求失败，请稍后重试");
                }

            });
        } else if (mPayType.equals("alipay")) {
            ApiManager.getDataWithParameters("/api", mContext, "/c_news/pay", params, AliPayResponse.class, false, new OkHttpCallBack() {

                @Override
                public void onSuccess(BaseResponse response) {
                    if ("1".equals(response.code)) {
                        AliPayResponse aliPayResponse = (AliPayResponse) response;
                        order = aliPayResponse.data.order;
                        order_token = aliPayResponse.data.token;
                        toAliPay(aliPayResponse.data.data);
                    } else {
                        CommToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFailure(BaseResponse response) {
                    CommToast.showToast("网络请求失败，请稍后重试");
                }
            });
        } else {
            ApiManager.getDataWithParameters("/api", mContext, "/c_news/pay", params, FbzPayResponse.class, false, new OkHttpCallBack() {

                @Override
                public void onSuccess(BaseResponse response) {
                    if ("1".equals(response.code)) {
                        FbzPayResponse fbzPayResponse = (FbzPayResponse) response;
                        order = fbzPayResponse.data.order;
                        order_token = fbzPayResponse.data.token;
                        toMain();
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
    }

    /**
     * Overload for the pay endpoint's reply, where the signed fields sit under data.data; it
     * builds the same PayReq as the order-based version above.
     */
    private void toWxPay(WxPayResponse response) {
        if (response == null) {
            Toasts.showShort("订单信息错误！");
            return;
        }
        //初始化支付sdk
        IWXAPI api = PayUtils.initWX(mActivity);
        //拉取微信支付
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = response.data.data.partnerid;
        req.prepayId = response.data.data.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = response.data.data.noncestr;
        req.timeStamp = response.data.data.timestamp;
        req.sign = response.data.data.sign;
        api.sendReq(req);
    }


    /**
     * 异步支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toMain();
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
