/*
 * Shows the outcome of one payment. It reads order and order_token from the launching intent,
 * sends them to the pay_result endpoint, and fills in the status icon, text, amount and name from
 * the reply. A retry on the multi-state view sets it back to loading and repeats the same query.
 * The finish text and the inherited back image both close the screen.
 */
package com.telredex.android.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telredex.android.R;
import com.telredex.android.bean.PayResultBean;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetPayResultResponse;
import com.telredex.android.ui.view.MultiStateView;

import java.util.HashMap;

/**
 * 支付结果
 */

public class PaymentResultActivity extends MyBaseActivity {
    ImageView iv_status;
    TextView tv_status, tv_money, tv_name, tv_finish;
    MultiStateView multiplestatusView;
    /**
     * Taken from the intent extras "order" and "order_token". A missing extra stays null and is
     * still put into the request parameters.
     */
    String order, order_token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        order = getIntent().getStringExtra("order");
        order_token = getIntent().getStringExtra("order_token");
        initView();
        // initView must run first: getData's callback writes into views that initView looks up.
        getData();
    }

    private void initView() {
        multiplestatusView = findViewById(R.id.multiplestatusView);
        multiplestatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiplestatusView.setViewState(MultiStateView.ViewState.LOADING);
                getData();
            }
        });
        tv_finish = findViewById(R.id.tv_finish);
        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_money = findViewById(R.id.tv_money);
        tv_name = findViewById(R.id.tv_name);
        tv_finish.setOnClickListener(this);
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", order);
        params.put("order_token", order_token);
        // A response code of "1" shows the result; other codes and failures show the error view,
        // whose tap asks again.
        ApiManager.getDataWithParameters("/api", mContext, "/c_pay/pay_result", params, GetPayResultResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                if ("1".equals(data.code)) {
                    multiplestatusView.setViewState(MultiStateView.ViewState.CONTENT);
                    PayResultBean payResultBean = ((GetPayResultResponse) data).data;
                    bindUI(payResultBean);
                } else {
                    multiplestatusView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(BaseResponse data) {
                multiplestatusView.setViewState(MultiStateView.ViewState.ERROR);

            }
        });
    }

    private void bindUI(PayResultBean payResultBean) {
        // Only the exact string "yes" counts as success. Any other value, including null, shows
        // the failure icon and red text.
        if ("yes".equals(payResultBean.result)) {
            iv_status.setImageResource(R.drawable.ico_pay_success);
            tv_status.setText("支付成功");
            tv_status.setTextColor(Color.parseColor("#35A120"));
        } else {
            iv_status.setImageResource(R.drawable.ico_pay_faild);
            tv_status.setText("支付失败");
            tv_status.setTextColor(Color.parseColor("#C33C3C"));
        }
        tv_money.setText(payResultBean.money);
        tv_name.setText(payResultBean.name);
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps the base back behavior for the left title image, which this
        // switch does not handle.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
