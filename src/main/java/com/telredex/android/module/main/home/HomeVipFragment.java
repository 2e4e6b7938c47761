/*
 * Membership screen that shows one of four panels depending on whether the current user is a VIP
 * and whether they are a merchant. Each onResume refreshes the user profile from /c_user/me,
 * caches it through UserManager, and getData redraws the panels; merchant panels also fetch a QR
 * payload and draw it with bindUI. In parallel, onResume loads an invite code and asks
 * /c_index/index_invite_dialog whether to show the share panel, storing the code for the share
 * button. The scan buttons run login check, then camera permission, then the scanner activity,
 * then onActivityResult, then a merchant lookup that opens the payment screen. mContext, set in
 * onCreate, is used for sizes, intents and every API call.
 */
package com.telredex.android.module.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telredex.android.Config;
import com.telredex.android.R;
import com.telredex.android.bean.InviteBean;
import com.telredex.android.bean.QrcodeInfoBean;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.dialog.InputDialog;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.AndPermissionManager;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.invitation.mode.InvitationCodeResponse;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.publish.utils.ToastUtils;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetInviteResponse;
import com.telredex.android.response.GetQrcodeInfoResponse;
import com.telredex.android.response.GetUserInfoResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.ui.activity.ExpensesRecordActivity;
import com.telredex.android.ui.activity.RecommendActivity;
import com.telredex.android.ui.activity.ScanCaptureActivity;
import com.telredex.android.ui.activity.UserPaymentToMerchantActivity;
import com.telredex.android.ui.activity.VipPaymentActivity;
import com.telredex.android.utils.Util;
import com.telredex.android.utils.WxShareUtils;
import com.telredex.android.utils.ZXingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 会员界面
 */

public class HomeVipFragment extends BaseMultiStateFragment {


    /**
     * Four of these views (ll_user_not_vip, ll_merchant_not_vip, rl_user_is_vip,
     * rl_merchant_is_vip) are panels; getData leaves exactly one of them visible.
     */
    @BindView(R.id.ll_user_not_vip)
    LinearLayout ll_user_not_vip;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_redemption_code)
    TextView tv_redemption_code;
    @BindView(R.id.tv_user_open_vip)
    TextView tv_user_open_vip;
    @BindView(R.id.ll_merchant_not_vip)
    LinearLayout ll_merchant_not_vip;
    @BindView(R.id.tv_merchant_open_vip)
    TextView tv_merchant_open_vip;
    @BindView(R.id.rl_user_is_vip)
    RelativeLayout rl_user_is_vip;
    @BindView(R.id.iv_user_vip_qrcode)
    ImageView iv_user_vip_qrcode;
    @BindView(R.id.tv_user_vip_code)
    TextView tv_user_vip_code;
    @BindView(R.id.rl_merchant_is_vip)
    RelativeLayout rl_merchant_is_vip;
    @BindView(R.id.iv_merchant_vip_qrcode)
    ImageView iv_merchant_vip_qrcode;
    @BindView(R.id.tv_merchant_vip_code)
    TextView tv_merchant_vip_code;
    @BindView(R.id.iv_merchant_not_vip_qrcode)
    ImageView iv_merchant_not_vip_qrcode;
    @BindView(R.id.tv_share)
    TextView tv_share;

    /**
     * Set from getActivity in onCreate, before any view or network callback uses it.
     */
    Context mContext;

    /**
     * Request code for the scanner; onActivityResult acts only on results carrying this value.
     */
    int RequestCode_SaoMa = 1001;

    /**
     * The arguments Bundle is empty; nothing is read from it.
     */
    public static HomeVipFragment newInstance() {
        Bundle args = new Bundle();
        HomeVipFragment fragment = new HomeVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vip;
    }

    private void initView() {

    }

    /**
     * Picks the panel from the cached profile: is_vip "2" and is_merchat "2" gives the merchant
     * VIP panel, is_vip "2" alone gives the user VIP panel, is_merchat "2" alone gives the
     * merchant non-VIP panel, and anything else, including no profile, gives the user non-VIP
     * panel.
     */
    private void getData() {
        UserBean userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            ll_user_not_vip.setVisibility(View.VISIBLE);
            ll_merchant_not_vip.setVisibility(View.GONE);
            rl_user_is_vip.setVisibility(View.GONE);
            rl_merchant_is_vip.setVisibility(View.GONE);
        } else {
            // Comparing with the literal first means a null is_vip or is_merchat falls to the else
            // branch instead of throwing.
            if ("2".equals(userInfo.is_vip)) {
                if ("2".equals(userInfo.is_merchat)) {
                    ll_user_not_vip.setVisibility(View.GONE);
                    ll_merchant_not_vip.setVisibility(View.GONE);
                    rl_user_is_vip.setVisibility(View.GONE);
                    rl_merchant_is_vip.setVisibility(View.VISIBLE);
                    // Only this branch installs the long-press save; each redraw sets a fresh
                    // listener that replaces the previous one.
                    getMerchantInfo(userInfo);
                    setListener();
                } else {
                    ll_user_not_vip.setVisibility(View.GONE);
                    ll_merchant_not_vip.setVisibility(View.GONE);
                    rl_user_is_vip.setVisibility(View.VISIBLE);
                    rl_merchant_is_vip.setVisibility(View.GONE);
                    // The vip_card string is encoded as a QR image of 95dp by 95dp, converted to
                    // pixels for the current screen density.
                    iv_user_vip_qrcode.setImageBitmap(ZXingUtil.generateBitmap(userInfo.vip_card, Util.dip2px(mContext, 95), Util.dip2px(mContext, 95)));
                    tv_user_vip_code.setText(userInfo.vip_card);
                }
            } else {
                //未开通vip
                if ("2".equals(userInfo.is_merchat)) {
                    ll_user_not_vip.setVisibility(View.GONE);
                    ll_merchant_not_vip.setVisibility(View.VISIBLE);
                    rl_user_is_vip.setVisibility(View.GONE);
                    rl_merchant_is_vip.setVisibility(View.GONE);
                    // The non-VIP merchant also fetches the QR payload, because bindUI fills the
                    // non-VIP merchant QR as well as the VIP one.
                    getMerchantInfo(userInfo);
                } else {
                    ll_user_not_vip.setVisibility(View.VISIBLE);
                    ll_merchant_not_vip.setVisibility(View.GONE);
                    rl_user_is_vip.setVisibility(View.GONE);
                    rl_merchant_is_vip.setVisibility(View.GONE);
                }
            }
        }

    }

    private void setListener() {
        rl_merchant_is_vip.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A non-null path means the JPEG was written; null covers both a failed compress
                // and an IOException.
                if (savePicToAlbum(getContext(), rl_merchant_is_vip) != null) {
                    ToastUtils.l(getContext(), "保存成功");
                } else {
                    ToastUtils.l(getContext(), "保存失败");
                }
                // Returning false lets the long press continue to other handlers.
                return false;
            }
        });
    }

    /**
     * Renders the view at its current size into an ARGB_8888 bitmap; createBitmap throws if the
     * view has not been laid out and reports zero width or height.
     */
    private static String savePicToAlbum(Context context, View view) {

        //View => bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap
                .Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return saveImageToGalleryGetPath(context, bitmap);
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 under Config.cachePath, with a millisecond
     * timestamp in the file name. It returns the file path, or null when compress or the write
     * failed.
     */
    public static String saveImageToGalleryGetPath(Context context, Bitmap bitmap) {
        String storePath = Config.cachePath;
        File appDir = new File(storePath);

        if (!appDir.exists()) {
            // mkdirs also creates any missing parent of cachePath.
            appDir.mkdirs();
        }
        // The current millisecond time plus "_vip.jpg" gives each save a new name, so earlier
        // images are not overwritten.
        String fileName = System.currentTimeMillis() + "_vip.jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //通知系统相册刷新
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast is sent before the compress result is checked, so it
            // also goes out for a file whose compress failed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri));
            if (isSuccess) {
                return file.getPath();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * user is passed through only so bindUI can show its vip_card; the request itself sends just
     * the current token, and nothing happens if no one is logged in.
     */
    private void getMerchantInfo(UserBean user) {
        User currentUser = UserManager.get().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", currentUser.getToken());

        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/qr_info", map, GetQrcodeInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Only code "1" updates the QR views; any other code or a failure leaves them
                // unchanged.
                if ("1".equals(data.code)) {
                    GetQrcodeInfoResponse response = (GetQrcodeInfoResponse) data;
                    bindUI(user, response.data);
                }
            }

            @Override
            public void onFailure(BaseResponse data) {

            }
        });
    }


    /**
     * The same data.code is drawn twice, as a gold QR for the VIP panel and a plain QR for the
     * non-VIP panel, while the text under the VIP QR shows the user's vip_card rather than
     * data.code.
     */
    private void bindUI(UserBean user, QrcodeInfoBean data) {
        iv_merchant_vip_qrcode.setImageBitmap(ZXingUtil.generateGoldBitmap(data.code, Util.dip2px(mContext, 95), Util.dip2px(mContext, 95)));
        tv_merchant_vip_code.setText(user.vip_card);
        iv_merchant_not_vip_qrcode.setImageBitmap(ZXingUtil.generateBitmap(data.code, Util.dip2px(mContext, 95), Util.dip2px(mContext, 95)));
    }

    @OnClick({R.id.iv_user_vip_scan, R.id.tv_enter, R.id.tv_details, R.id.iv_merchant_vip_scan, R.id.tv_user_open_vip, R.id.tv_merchant_open_vip, R.id.tv_redemption_code, R.id.tv_share})
    void onClick(View view) {
        // Read once per click; scan, details and both open-VIP buttons send a logged-out user to
        // login, while tv_enter, redemption and share do not check.
        User user = UserManager.get().getCurrentUser();
        switch (view.getId()) {
            case R.id.iv_user_vip_scan:
            case R.id.iv_merchant_vip_scan:
                if (user == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                // Scanning continues only through the permission callback, so a denied camera
                // never starts the scanner.
                checkCameraPermission();
                break;
            case R.id.tv_details:
                if (user == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                startActivity(new Intent(mContext, ExpensesRecordActivity.class));
                break;
            case R.id.tv_enter:
                startActivity(new Intent(mContext, RecommendActivity.class));
                break;
            case R.id.tv_user_open_vip:
                if (user == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                startActivity(new Intent(mContext, VipPaymentActivity.class));
                break;
            case R.id.tv_merchant_open_vip://商家支付
                if (user == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                // Both open-VIP buttons lead to the same payment activity.
                startActivity(new Intent(mContext, VipPaymentActivity.class));
                break;
            case R.id.tv_redemption_code:// 输入兑换码
                redemptionCode();
                break;
            case R.id.tv_share:// 邀请好友分享
                // invite_code is set in showSharePanel, which also reveals this button.
                share(invite_code);
                break;
            default:
                break;
        }
    }

    /**
     * When the dialog reports success, the profile is reloaded, so getData redraws the panels with
     * the new VIP state.
     */
    private void redemptionCode() {
        InputDialog dialog = new InputDialog(getContext());
        dialog.addResultCallBack(new InputDialog.OnResultCallBack() {
            @Override
            public void onSuccess() {
                getUserInfoData();
            }
        });
        dialog.show();
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        // The callback chooses between openScan and a toast; only the CAMERA permission is
        // requested.
        AndPermissionManager.requestPermission(mContext, new AndPermissionManager.OnRequestPermissionListener() {
            @Override
            public void onGranted() {
                openScan();
            }

            @Override
            public void onDenied() {
                CommToast.showToast("权限被禁止，无法打开相机");
            }
        }, "android.permission.CAMERA");
    }

    /**
     * 打开扫码控件
     */
    private void openScan() {
        Intent intent = new Intent(mContext, ScanCaptureActivity.class);
        // The scanner's result comes back through onActivityResult under RequestCode_SaoMa.
        startActivityForResult(intent, RequestCode_SaoMa);
    }


    @Override
    public void onResume() {
        // Both requests start on every resume and complete independently, so the panels and the
        // share section can update in either order.
        super.onResume();
        getUserInfoData();
        getInvitationCode();
    }

    private void getUserInfoData() {
        User user = UserManager.get().getCurrentUser();
        // With no logged-in user, getData runs at once on whatever UserManager.getUserInfo still
        // returns, without a network call.
        if (user == null) {
            getData();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserManager.get().getCurrentUser().getToken());

        ApiManager.getDataWithParameters("/api", mContext, "/c_user/me", map, GetUserInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The profile is cached before getData runs, because getData reads it back through
                // UserManager.getUserInfo rather than from this response.
                if ("1".equals(data.code)) {
                    UserManager.saveUserInfo(((GetUserInfoResponse) data).data);
                    getData();
                }
            }

            @Override
            public void onFailure(BaseResponse data) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no Intent is ignored whatever its request code.
        if (null != data) {
            if (requestCode == RequestCode_SaoMa) {
                // The scanner returns the decoded content in the "text" extra; an empty or missing
                // value ends with a toast and no lookup.
                String code = data.getStringExtra("text");

                if (TextUtils.isEmpty(code)) {
                    CommToast.showToast("未识别到图中二维码");
                    return;
                }
                getInfoByCode(code);
            }
        }
    }

    /**
     * Looks up the merchant by the scanned code alone, without a token, and on code "1" forwards
     * the code plus the returned avatar, name and discount to the payment screen.
     */
    private void getInfoByCode(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);

        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/merchat_info", map, GetQrcodeInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                if ("1".equals(data.code)) {
                    GetQrcodeInfoResponse response = (GetQrcodeInfoResponse) data;
                    Intent intent = new Intent(mContext, UserPaymentToMerchantActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("avatar", response.data.avatar);
                    intent.putExtra("name", response.data.name);
                    intent.putExtra("discount", response.data.discount);
                    startActivity(intent);
                } else {
                    // Any other response code shows the server's own msg.
                    CommToast.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(BaseResponse data) {
                CommToast.showToast("网络请求失败，请稍后重试");
            }
        });
    }

    /**
     * 获得邀请码
     */
    private void getInvitationCode() {
        User user = UserManager.get().getCurrentUser();
        if (user == null) {
            return;
        }
        // The request runs on an IO thread and its result arrives on the main thread;
        // bindToLifecycle ends the subscription with the fragment so a late reply does not reach a
        // destroyed view.
        UserInfoNetDataRepo.newInstance().getInviteCodeObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<InvitationCodeResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<InvitationCodeResponse>> data) {
                        if (null != data) {
                            InvitationCodeResponse response = data.body().data;
                            // The code is only carried forward here; getInvite stores it through
                            // showSharePanel only when the server allows the share panel.
                            getInvite(response.getInvite_code());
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
     * Set only by showSharePanel, so it stays null until the share panel has been shown at least
     * once.
     */
    String invite_code;

    /**
     * The parameter shadows the field of the same name; the field changes only inside
     * showSharePanel.
     */
    private void getInvite(String invite_code) {
        User user = UserManager.get().getCurrentUser();
        if (user == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserManager.get().getCurrentUser().getToken());
        ApiManager.getDataWithParameters("/api", mContext, "/c_index/index_invite_dialog", map, GetInviteResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse data) {
                if ("1".equals(data.code)) {
                    GetInviteResponse response = (GetInviteResponse) data;
                    // flag "1" reveals the share section with the activity time; any other flag
                    // hides it, and the stored invite_code keeps its previous value.
                    if ("1".equals(response.data.flag)) {
                        showSharePanel(response.data, invite_code);
                    } else {
                        ll_share.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(BaseResponse data) {

            }
        });
    }

    private void showSharePanel(InviteBean data, String invite_code) {
        ll_share.setVisibility(View.VISIBLE);
        // data.msg is shown after a fixed label, so it is expected to hold the activity time text.
        tv_time.setText("活动时间：" +data.msg);
        this.invite_code = invite_code;
    }

    private void share(String inviteCode) {
        String url = "http://share.example/index/yaoqing/index";
        String title = "发布者app-全民抢红包";
        String desc = "发视频发红包看视频领红包，注册即可领红包，邀请好友得高额奖金";
        // The code is trimmed and appended without URL encoding, so an invite code of "AB12 "
        // becomes the suffix "?code=AB12".
        String shareUrl = url + "?code=" + inviteCode.trim();
        WxShareUtils.showShareDialog(mContext, shareUrl, title, desc);
    }

    @Override
    public void retryFetchData() {

    }
}
