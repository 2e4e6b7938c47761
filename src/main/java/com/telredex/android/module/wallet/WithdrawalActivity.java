/*
 * Lets a user withdraw a balance to WeChat or Alipay. The launching intent supplies the available
 * amount, the config service supplies a minimum, and confirm checks the typed amount against both
 * before starting authorization for the chosen method. For WeChat, an SDK auth request is sent,
 * and the open id is read later in onResume from the WX_OPEN_ID shared preferences. For Alipay, an
 * auth string is fetched from the server, the SDK runs on a background thread, and the result
 * returns to the main thread through mHandler. Both paths end in withdraw, which posts the pay
 * type, the amount checked by confirm and the obtained id, and closes the screen on success.
 */
package com.telredex.android.module.wallet;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.bean.AuthResult;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.main.mode.ConfigDataResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.wallet.mode.WithdrawaRequest;
import com.telredex.android.response.AliAuthResponse;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetUserInfoResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.PayUtils;
import com.telredex.android.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalActivity extends BaseActivity {
    /**
     * Intent extra holding the available balance as a string; onCreate shows it in mMoney, and the
     * confirm handler later parses that displayed text as the upper limit.
     */
    public static final String KEY_MONEY = "key_money";
    /**
     * Message what value that tags Alipay auth results posted from the auth thread to mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_money)
    TextView mMoney;
    @BindView(R.id.et_input_money)
    EditText mInputMoney;
    @BindView(R.id.iv_select_wx)
    ImageView mSelectWx;
    @BindView(R.id.iv_select_ali)
    ImageView mSelectAliPay;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    private WithdrawalActivity mActivity = WithdrawalActivity.this;
    private WithdrawaRequest mRequest;
    /**
     * Selected withdrawal method, one of PAY_TYPE_WX or PAY_TYPE_ALI; it starts as WeChat, is
     * switched by the two method rows and is sent as the payway parameter in withdraw.
     */
    private String mPayType = "wxpay";

    private final String PAY_TYPE_WX = "wxpay";
    private final String PAY_TYPE_ALI = "alipay";
    /**
     * Minimum withdrawal amount taken from the config response, kept as text; it stays null until
     * getConfigData gets a non-empty value, and while null the confirm handler skips the minimum
     * check.
     */
    private String mMinMoney;

    /**
     * Starts the screen with the available amount stored under KEY_MONEY; a null or empty value
     * leaves the layout's own text in mMoney.
     */
    public static void launchActivity(@NonNull Context context, String money) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        intent.putExtra(KEY_MONEY, money);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // The config request is asynchronous, so a confirm tap before it returns is checked only
        // against the balance limit.
        getConfigData();
        String money = getIntent().getStringExtra(KEY_MONEY);
        if (!TextUtils.isEmpty(money)) {
            mMoney.setText(money);
        }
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
    }

    /**
     * Handles taps on the two method rows and the confirm button; WithdrawalActivity_ViewBinding
     * wires each of them here through a debouncing listener.
     */
    @OnClick({R.id.v_wx_pay_layout, R.id.v_ali_pay_layout, R.id.tv_confirm})
    void onCLick(View view) {
        UserBean user = UserManager.getUserInfo();
        switch (view.getId()) {
            case R.id.v_wx_pay_layout:
                mPayType = PAY_TYPE_WX;
                mSelectWx.setImageResource(R.drawable.ic_select_yes);
                mSelectAliPay.setImageResource(R.drawable.ic_select_no);
                // withdraw never reads this field, because the account id comes from the
                // authorization result, so it is cleared and locked.
                et_account.setText("");
                et_account.setHint("");
                et_account.setEnabled(false);
                break;
            case R.id.v_ali_pay_layout:
                mPayType = PAY_TYPE_ALI;
                mSelectWx.setImageResource(R.drawable.ic_select_no);
                mSelectAliPay.setImageResource(R.drawable.ic_select_yes);
                // With no logged-in user the icons and mPayType have already switched to Alipay,
                // but the account field keeps its previous state.
                if (user == null) {
                    return;
                }
                et_account.setText("");
                et_account.setHint("");
                et_account.setEnabled(false);

                break;
            case R.id.tv_confirm:
                // Runs before the user and amount checks, so it applies to every confirm tap,
                // including ones rejected below.
                Util.unallowQuickClickWithTimes(tv_confirm, 5000);
                if (user == null) {
                    return;
                }
                String money = mInputMoney.getText().toString().trim();

                if (TextUtils.isEmpty(money) || ".".equals(money)) {
                    Toasts.showShort("请输入提现金额");
                    return;
                }
                // Both the shown balance and the input are parsed as floats. The input must be at
                // least mMinMoney when that is known, and at most the balance. For example, with a
                // minimum of 10 and a balance of 50, 5 is rejected as below the minimum, 60 as
                // above the balance, and 10 or 50 pass.
                float limit = Float.valueOf(mMoney.getText().toString());
                float input = Float.valueOf(money);
                if (!TextUtils.isEmpty(mMinMoney)) {
                    if (input >= Float.valueOf(mMinMoney)) {
                    } else {
                        Toasts.showShort(mMinMoney + "起提！");
                        return;
                    }
                }
                if (input > limit) {
                    Toasts.showShort("提现金额不能大于可提金额");
                    return;
                }
                mRequest = new WithdrawaRequest();
                mRequest.setType("wx");
                mRequest.setMoney(money);
                mRequest.setInfo("微信提现");
                // Only authorization starts here; the withdrawal itself is posted later in
                // withdraw, once WeChat or Alipay returns an id.
                if (PAY_TYPE_WX.equals(mPayType)) {
                    toWxAut();
                } else if (PAY_TYPE_ALI.equals(mPayType)) {
                    toAliAuth();
                }
                break;
        }
    }

    /**
     * Asks the WeChat app for user authorization, or only shows a toast if the app is missing.
     * Nothing here waits for the result; onResume looks for an open id in shared preferences when
     * the screen returns to the foreground.
     */
    private void toWxAut() {
        IWXAPI api = PayUtils.initWX(mActivity);
        if (!api.isWXAppInstalled()) {
            Toasts.showShort("您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";//这里以获取到userinfo为例
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An open id stored under OPEN_ID marks a finished WeChat authorization. It is cleared
        // with commit before withdraw runs, so a later resume does not submit the same withdrawal
        // twice.
        String openId = mActivity.getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE).getString("OPEN_ID", "");
        if (!TextUtils.isEmpty(openId)) {
            SharedPreferences.Editor openIdPreferences = mActivity.getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE).edit();
            openIdPreferences.putString("OPEN_ID", "");
            openIdPreferences.commit();
            withdraw(openId);
        }
    }

    /**
     * Sends mRequest through the video data repo on the io scheduler and delivers the result on
     * the main thread. bindToLifecycle ties the subscription to the activity, onNext takes no
     * action, and errors are only logged.
     */
    private void sendWithdrawaRequest() {
        VideoNetDataRepo.newInstance().withdrawaObservable(mRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> httpResponseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("createOrder", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Loads the remote config and stores its minimum withdrawal amount in mMinMoney. An empty
     * value leaves any earlier minimum in place, and errors are shown as a toast with the
     * exception message.
     */
    private void getConfigData() {
        ConfigNetDataRepo.newInstance().getConfigObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<ConfigDataResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<ConfigDataResponse>> httpResponseResponse) {
                        if (httpResponseResponse != null) {
                            ConfigDataResponse body = httpResponseResponse.body().data;
                            if (!TextUtils.isEmpty(body.getMin_withdrawal_money())) {
                                mMinMoney = body.getMin_withdrawal_money();
                            }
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
     * Posts the withdrawal with the current pay type, the amount checked by the last confirm and
     * the account id from WeChat or Alipay. Code 1 closes the screen, any other code
     * shows the server message, and a transport failure shows a generic retry toast.
     */
    private void withdraw(String user_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payway", mPayType);
        params.put("money", mRequest != null ? mRequest.getMoney() : "");
        params.put("user", user_id);
        ApiManager.getDataWithParameters("/api", mActivity, "/c_pay/withdrawal", params, BaseResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("1".equals(response.code)) {
                    CommToast.showToast("提现成功");
                    finish();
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

    /**
     * Fetches the current user's profile with their token and saves it through UserManager on code
     * 1. It does nothing when no user is logged in, and it ignores failures.
     */
    private void getUserInfoData() {
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.get().getCurrentUser().getToken());

        ApiManager.getDataWithParameters("/api", this, "/c_user/me", params, GetUserInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("1".equals(response.code)) {
                    GetUserInfoResponse signinInfo = (GetUserInfoResponse) response;
                    UserManager.saveUserInfo(signinInfo.data);
                }
            }

            @Override
            public void onFailure(BaseResponse response) {
            }
        });

    }

    /**
     * Requests an Alipay auth string from the server with no parameters and, on code 1, passes it
     * to auth to open the Alipay app; other codes show the server message.
     */
    private void toAliAuth() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getDataWithParameters("/api", this, "/c_pay/alipay_auth", params, AliAuthResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("1".equals(response.code)) {
                    AliAuthResponse aliAuthResponse = (AliAuthResponse) response;
                    // 调起支付宝app 授权的入口
                    auth(aliAuthResponse.data.auth);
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

    /**
     * Receives the Alipay SDK result on the main thread, since this no-argument Handler binds to
     * the looper of the thread creating the activity. Only a status of 9000 with result code 200
     * counts as success, and the user id from that result then becomes the withdrawal account.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    // 判断resultStatus 为9000并且result_code 为200
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        withdraw(authResult.getUser_id());
                    } else {
                        // 其他状态值则为授权失败
                        CommToast.showToast("支付宝授权失败!");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles OpenAuthTask results; on code 9000 it withdraws with the auth_code from the bundle,
     * and any other code is dropped without feedback.
     */
    private OpenAuthTask.Callback callback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int i, String s, Bundle bundle) {
            // 解析 bundle
            if (i == 9000) {
                String authCode = bundle.getString("auth_code");
                withdraw(authCode);
            }
        }
    };

    /**
     * 支付宝授权
     */
    public void auth(String authInfo) {
        // authV2 runs on its own thread, as the note below requires. Its result map goes back
        // through mHandler tagged with SDK_AUTH_FLAG, so views and withdraw are only touched on
        // the main thread.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithdrawalActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        new Thread(authRunnable).start();
    }
}
