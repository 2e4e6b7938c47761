/*
 * Lets the user top up a wallet by choosing one of six preset amounts or typing their own, picking
 * WeChat Pay or Alipay, and then starting payment. Tapping confirm builds a CreateOrderRequest
 * from the chosen amount and mPayType. createOrder sends it on an IO thread and routes the reply,
 * on the main thread, to toWxPay or toAliPay. The preset tags and the text field clear each other,
 * so only one amount source is active at a time. Alipay runs on a worker thread and reports back
 * through mHandler, which shows the outcome as a toast.
 */
package com.telredex.android.module.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.publish.mode.CreateOrderRequest;
import com.telredex.android.module.publish.mode.PayResult;
import com.telredex.android.module.publish.mode.WxOrderResponse;
import com.telredex.android.utils.CashierInputFilter;
import com.telredex.android.utils.PayUtils;
import com.telredex.android.widget.TagLable;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值
 */
public class TopUpActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input_money)
    EditText mInputMoney;
    @BindView(R.id.iv_select_wx)
    ImageView mSelectWx;
    @BindView(R.id.iv_select_ali)
    ImageView mSelectAliPay;

    /**
     * The adapter and tag list are shared by the grid, the text watcher and the confirm handler.
     * Each TagLable's select flag is the only record of which preset is chosen.
     */
    private MyAdapter mAdapter;
    private List<TagLable> mListData;
    /**
     * Rebuilt on every confirm. createOrder reads this field instead of taking a parameter, so it
     * must be set before that call.
     */
    private CreateOrderRequest mOrderRequest;

    /**
     * Alias for the activity, used as a Context inside the anonymous classes and the payment
     * runnable.
     */
    private TopUpActivity mActivity = TopUpActivity.this;
    // 默认支付方式是 微信支付
    private String mPayType = "wxpay";

    private final String PAY_TYPE_WX = "wxpay";      //微信支付
    private final String PAY_TYPE_ALI = "alipay";    //支付宝

    /**
     * Message.what tag that lets mHandler tell an Alipay result apart from any other message it
     * receives.
     */
    private final int SDK_PAY_FLAG = 123;

    /**
     * Starts this screen from any Context. No extras are passed, so it opens with no preset
     * selected and WeChat Pay as the payment method.
     */
    public static void launchActivity(@NonNull Context from) {
        from.startActivity(new Intent(from, TopUpActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews dereferences the bound views straight away, so they must already be bound
        // when it runs.
        setupViews();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                TopUpActivity.this.finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        // Three columns in vertical orientation lay the six presets out as two rows of three.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // With no item animator, the full notifyDataSetChanged calls made on selection redraw the
        // tags at once instead of animating them.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Each label ends in the single character 元. onCLick strips exactly one trailing character
        // to get the amount, so a new label must keep that form.
        mListData = new ArrayList<>();
        mListData.add(new TagLable("100元"));
        mListData.add(new TagLable("200元"));
        mListData.add(new TagLable("300元"));
        mListData.add(new TagLable("500元"));
        mListData.add(new TagLable("1000元"));
        mListData.add(new TagLable("2000元"));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        InputFilter[] filters = {new CashierInputFilter()};
        mInputMoney.setFilters(filters);
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing an amount deselects every preset, so the typed value wins. The empty
                // check matters: the tag click handler clears this field, and that empty change
                // must not wipe the tag that was just selected.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    for (TagLable lable : mListData) {
                        lable.setSelectTag(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Handles the two payment-method rows and the confirm button. The method rows only change
     * mPayType and the two check icons; nothing is sent until confirm.
     */
    @OnClick({R.id.v_wx_pay_layout, R.id.v_ali_pay_layout, R.id.tv_confirm})
    void onCLick(View v) {
        switch (v.getId()) {
            case R.id.v_wx_pay_layout:
                mPayType = PAY_TYPE_WX;
                mSelectWx.setImageResource(R.drawable.ic_select_yes);
                mSelectAliPay.setImageResource(R.drawable.ic_select_no);
                break;
            case R.id.v_ali_pay_layout:
                mPayType = PAY_TYPE_ALI;
                mSelectWx.setImageResource(R.drawable.ic_select_no);
                mSelectAliPay.setImageResource(R.drawable.ic_select_yes);
                break;
            case R.id.tv_confirm:
                String money = "";
                String inputMoney = mInputMoney.getText().toString().trim();
                // A non-empty typed amount takes priority; otherwise the first selected tag
                // supplies it. Example: with 500元 selected and the field empty, substring(0, 4 -
                // 1) gives 500.
                if (TextUtils.isEmpty(inputMoney)) {
                    for (TagLable lItem : mListData) {
                        if (lItem.isSelectTag()) {
                            String name = lItem.getName();
                            money = name.substring(0, name.length() - 1);
                            break;
                        }
                    }
                } else {
                    money = inputMoney;
                }

                // Reached when the field is blank and no tag is selected. The user gets a prompt
                // and no order is created.
                if (TextUtils.isEmpty(money)) {
                    Toasts.showShort("请选择或者输入充值金额");
                    return;
                }
                mOrderRequest = new CreateOrderRequest();
                mOrderRequest.setType(mPayType);
                mOrderRequest.setMoney(money);
                // The news id and info text are the same for every top-up made from this screen.
                mOrderRequest.setNews_id("0");
                mOrderRequest.setInfo("钱包充值");
                createOrder();
                break;
        }
    }

    /**
     * Sends mOrderRequest off the main thread and handles the reply on it, with the subscription
     * tied to the activity through bindToLifecycle from the base class. Errors are logged after
     * the base subscriber handles them, and nothing is retried.
     */
    private void createOrder() {
        final String payType = mPayType;
        VideoNetDataRepo.newInstance()
                .createOrderObservable(mOrderRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<WxOrderResponse>>>() {

                    @Override
                    public void onNext(Response<HttpResponse<WxOrderResponse>> response) {
                        if (response != null) {
                            WxOrderResponse wxOrderResponse = response.body().data;
                            // The branch follows the method the order was sent with, even if
                            // another one is selected by the time the reply arrives.
                            if (PAY_TYPE_WX.equals(payType)) {
                                toWxPay(wxOrderResponse);
                            } else if (wxOrderResponse == null) {
                                Toasts.showShort("订单信息错误！");
                            } else if (PAY_TYPE_ALI.equals(payType)) {
                                // For Alipay, the order string comes from the html field of the
                                // same response type that carries the WeChat fields.
                                toAliPay(wxOrderResponse.getApp_response().getHtml());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.i("createOrder", "onError:" + throwable.getMessage());
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param wxOrderResponse
     */
    private void toWxPay(WxOrderResponse wxOrderResponse) {
        // Null order data gives an error toast and no payment request.
        if (wxOrderResponse == null) {
            Toasts.showShort("订单信息错误！");
            return;
        }
        WxOrderResponse.AppResponse appResponse = wxOrderResponse.getApp_response();

        // 调用支付接口
        IWXAPI wxApi = PayUtils.initWX(mActivity);
        // Every PayReq field except the app id and the fixed package value comes from the server's
        // app_response. sendReq hands the request to the WeChat SDK, and this class does not read
        // the payment result.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = appResponse.getPartnerid();
        req.prepayId = appResponse.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = appResponse.getNoncestr();
        req.timeStamp = appResponse.getTimestamp();
        req.sign = appResponse.getSign();
        wxApi.sendReq(req);
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void toAliPay(String orderInfo) {
        // The order string may arrive with HTML-escaped ampersands. Turning each &amp; back into &
        // restores the string passed to payV2; for example, a=1&amp;b=2 becomes a=1&b=2.
        final String payInfo = orderInfo.replaceAll("&amp;", "&");

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the main
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back to the main thread through mHandler, so the toast is
                // shown on the UI thread.
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * 支付宝支付结果
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw result map; only the status is used to choose the toast. Any
                    // status other than the exact success code, including a missing one, is shown
                    // as a failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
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


    /**
     * Shows the preset tags. Each tag's look follows its select flag, and tapping a tag toggles it
     * while clearing the others and the typed amount.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_top_up, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final TagLable lItem = mListData.get(position);
            myHolder.mTag.setText(lItem.getName());

            // Both branches set the background and text color, because holders are recycled and
            // would otherwise keep the previous tag's look.
            if (lItem.isSelectTag()) {
                myHolder.mTag.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                myHolder.mTag.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            } else {
                myHolder.mTag.setBackgroundResource(R.drawable.bg_b_t_s_a6b1c2_corner);
                myHolder.mTag.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
            }

            // A new listener is set on every bind and replaces the one from the holder's previous
            // tag, so lItem always refers to the tag now shown.
            myHolder.mTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TagLable lLabel : mListData) {
                        // Compares by identity. Tapping the selected tag deselects it, and tapping
                        // another selects it and clears the rest, so at most one tag is selected.
                        if (lLabel == lItem) {
                            lLabel.setSelectTag(!lItem.isSelectTag());
                        } else {
                            lLabel.setSelectTag(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Clearing the field after the selection change hands the amount over to the
                    // tag. The watcher ignores the resulting empty text, so the new selection
                    // survives.
                    mInputMoney.setText("");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Holds one tag's text view, looked up once when the holder is created.
     */
    class MyViewHolder extends BaseViewHolder {
        private TextView mTag;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Layout for this screen; every bound view id must exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_top_up;
    }

}
