/*
 * Hosts four tab fragments in one container and switches among them by hiding every created tab
 * and showing or adding the chosen one, with the matching tab button highlighted. On creation it
 * reuses fragments the manager restored. A signed-in user whose profile has no detail, or no
 * accepted gender, is first sent to a guide screen, and the tabs are built only when that screen
 * returns OK. It also starts the invite-code to invite-dialog chain and loads the share link the
 * dialog uses. Each resume refreshes user info and stored rule texts, and Back must be pressed
 * twice within two seconds to leave.
 */
package com.telredex.android.module.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.bean.InviteBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.event.Event;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.dialog.Invite_Dialog;
import com.telredex.android.event.Event_Zan;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.invitation.mode.InvitationCodeResponse;
import com.telredex.android.module.login.BasisGuideActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.home.HomeFragment;
import com.telredex.android.module.main.home.HomeMessageFragment;
import com.telredex.android.module.main.home.HomeMyFragment;
import com.telredex.android.module.main.home.HomeVipFragment;
import com.telredex.android.module.main.mode.ConfigDataResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.publish.PublishActivity;
import com.telredex.android.receiver.TagAliasOperatorHelper;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetDeviceResponse;
import com.telredex.android.response.GetInviteResponse;
import com.telredex.android.response.GetUserInfoResponse;
import com.telredex.android.response.InviteUrlResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.utils.MapLocationHelper;
import com.telredex.android.utils.SharedPreferencesUtils;
import com.telredex.android.utils.WxShareUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {
    /**
     * Tab indexes understood by selectedFragment; each one maps to one fragment field and one tab
     * button.
     */
    private static final int INDEX_HOME = 0;
    private static final int INDEX_VIP = 1;
    private static final int INDEX_MESSAGE = 2;
    private static final int INDEX_MY = 3;
    private HomeFragment mHomeFragment;
    private HomeVipFragment mVipFragment;
    private HomeMessageFragment mMessageFragment;
    private HomeMyFragment mMyFragment;
    @BindView(R.id.tv_home)
    TextView mHomeBtn;
    @BindView(R.id.tv_focus)
    TextView mFocusBtn;
    @BindView(R.id.tv_message)
    TextView mMessageBtn;
    @BindView(R.id.tv_my)
    TextView mMyBtn;
    @BindView(R.id.rl_publish)
    RelativeLayout mPublishBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has brought the tabs back; reuse them.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) mHomeFragment = (HomeFragment) f;
            if (f instanceof HomeVipFragment) mVipFragment = (HomeVipFragment) f;
            if (f instanceof HomeMessageFragment) mMessageFragment = (HomeMessageFragment) f;
            if (f instanceof HomeMyFragment) mMyFragment = (HomeMyFragment) f;
        }
        User user = UserManager.get().getCurrentUser();
        // A null user (a guest) skips the guide and gets the tabs. A signed-in user goes to the
        // guide if there is no detail, or if the gender is neither of the two accepted values, for
        // example empty or null.
        if ((user != null && user.getUserDetail() == null) || (user != null && user.getUserDetail() != null && !"男".equals(user.getUserDetail().getGender()) && !"女".equals(user.getUserDetail().getGender()))) {
            Intent intent = new Intent(this,BasisGuideActivity.class);
            // Request code 1000 is the one onActivityResult checks before building the tabs.
            startActivityForResult(intent,1000);
        }else{
            setupViews();
        }
        // Both calls run whether or not the guide was opened. getInvitationCode returns early for
        // guests, while getInvitationUrl runs for everyone.
        getInvitationCode();
        getInvitationUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the guide selects the home tab. Any other result leaves this path
        // with no tab selected.
        if (resultCode == RESULT_OK && requestCode == 1000){
            setupViews();
        }
    }

    /**
     * Time of the last Back press that showed the exit toast. Starting at 0 means the first press
     * is always more than 2000 ms later, so it only shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the guide, publish or login screens, so
        // cached user info and rule texts stay current.
        getUserInfoData();
        getConfigData();
    }

    /**
     * 获取配置
     */
    private void getConfigData() {
        // The request runs on an IO thread, and its result is delivered on the main thread so the
        // handlers can touch preferences and show toasts.
        ConfigNetDataRepo.newInstance().getConfigObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<ConfigDataResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<ConfigDataResponse>> response) {
                        // A reply without data leaves the stored rules as they are.
                        if (response != null && response.body().data != null) {
                            ConfigDataResponse configDataResponse = response.body().data;
                            // Saves the two rule texts to shared preferences under fixed keys;
                            // both are written from the same reply.
                            SharedPreferencesUtils.putString("text_rule_withdral",configDataResponse.text_rule_withdral);
                            SharedPreferencesUtils.putString("text_rule_invitation",configDataResponse.text_rule_invitation);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are shown to the user as a short toast with the exception
                        // message; the stored rules stay as they were.
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    private void setupViews() {
        // Always starts on the home tab.
        selectedFragment(INDEX_HOME);
    }

    @OnClick({R.id.tv_home, R.id.tv_focus, R.id.rl_publish, R.id.tv_message, R.id.tv_my})
    void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Publishing needs an account: guests are sent to login, and signed-in users open the
            // publish screen.
            case R.id.rl_publish:
                User user = UserManager.get().getCurrentUser();
                if (user == null) {
                    LoginActivity.launchActivity(this);
                } else {
                    PublishActivity.launchActivity(this);
                }
                break;
            case R.id.tv_home:
                selectedFragment(INDEX_HOME);
                break;
            case R.id.tv_focus:
                selectedFragment(INDEX_VIP);
                break;
            case R.id.tv_message:
                selectedFragment(INDEX_MESSAGE);
                break;
            case R.id.tv_my:
                selectedFragment(INDEX_MY);
                break;
            default:
                break;
        }
    }

    private void selectedFragment(int index) {
        // Every switch builds one transaction. It hides all created tabs, greys all four buttons,
        // then adds the chosen fragment on first use or shows it, and highlights its button white.
        // Example: on the first tap of the message tab, home is hidden, HomeMessageFragment is
        // created and added, and only the message button turns white.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setTransition(FragmentTransaction.TRANSIT_NONE);
        hideFragment(t);

        mHomeBtn.setTextColor(ContextCompat.getColor(this, R.color.color_a4a3a4));
        mFocusBtn.setTextColor(ContextCompat.getColor(this, R.color.color_a4a3a4));
        mMessageBtn.setTextColor(ContextCompat.getColor(this, R.color.color_a4a3a4));
        mMyBtn.setTextColor(ContextCompat.getColor(this, R.color.color_a4a3a4));
        switch (index) {
            case INDEX_HOME:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance();
                    // Each fragment is added once and afterwards only shown or hidden, so its view
                    // and state survive tab switches.
                    t.add(R.id.fragment_container, mHomeFragment);
                } else {
                    t.show(mHomeFragment);
                }
                mHomeBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case INDEX_VIP:
                if (mVipFragment == null) {
                    mVipFragment = HomeVipFragment.newInstance();
                    t.add(R.id.fragment_container, mVipFragment);
                } else {
                    t.show(mVipFragment);
                }
                mFocusBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case INDEX_MESSAGE:
                if (mMessageFragment == null) {
                    mMessageFragment = HomeMessageFragment.newInstance();
                    t.add(R.id.fragment_container, mMessageFragment);
                } else {
                    t.show(mMessageFragment);
                }
                mMessageBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case INDEX_MY:
                if (mMyFragment == null) {
                    mMyFragment = HomeMyFragment.newInstance();
                    t.add(R.id.fragment_container, mMyFragment);
                } else {
                    t.show(mMyFragment);
                }
                mMyBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, such as from
        // onActivityResult or an event callback, instead of throwing. The price is that the change
        // may be lost if the activity is then recreated.
        t.commitAllowingStateLoss();
    }

    /**
     * Only fragments already created or restored are hidden; tabs never opened stay null and are
     * skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mVipFragment != null) {
            transaction.hide(mVipFragment);
        }
        if (mMessageFragment != null) {
            transaction.hide(mMessageFragment);
        }
        if (mMyFragment != null) {
            transaction.hide(mMyFragment);
        }
    }

    @Override
    public void finish() {
        // Every finish of this activity goes through the base class's finishWithoutTransition.
        super.finishWithoutTransition();
    }

    public void checkPermission(){
        // Asks for fine and coarse location together. If granted, one location lookup starts; if
        // refused, a toast asks the user to grant location.
        checkPermission(PERMISSIONS_REQUEST, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, new permissionsCallBack() {
            @Override
            public void permissionsResult(boolean succ) {
                if (succ){
                    MapLocationHelper mapLocationHelper = new MapLocationHelper(MainActivity.this, new MapLocationHelper.LocationCallBack(){
                        @Override
                        public void onCallLocationSuc(AMapLocation aMapLocation) {
                            if (null != aMapLocation){
                                // A fix is ignored while the home tab has not been created, so
                                // nothing is stored before the tabs exist.
                                if (mHomeFragment == null){
                                    return;
                                }
                                String address = aMapLocation.getAddress();//获取详细地址信息
                                Log.d("Location","Address："+address);
                                String adCode = aMapLocation.getAdCode();//获取区域编码
                                Log.d("Location","AdCode："+adCode);
                                // The area code is overwritten on every fix.
                                SPUtils.getInstance().put("AD_CODE",adCode);
                                String province =  aMapLocation.getProvince();//获取省份
                                Log.d("Location","Province："+province);
                                String spAddress = SPUtils.getInstance().getString("ADDRESS","");
                                // The address is saved only while none is stored, as province,
                                // city and district joined with no separator; later fixes do not
                                // replace it.
                                if (TextUtils.isEmpty(spAddress)){
                                    SPUtils.getInstance().put("ADDRESS",aMapLocation.getProvince()+aMapLocation.getCity()+aMapLocation.getDistrict());
                                }
                                String city =  aMapLocation.getCity();//获取城市
                                Log.d("Location","City："+city);
                                String district =  aMapLocation.getDistrict();//获取城区
                                Log.d("Location","District："+district);
                                String cityCode =  aMapLocation.getCityCode();//获取城市编码
                                Log.d("Location","CityCode："+cityCode);
                                String country =  aMapLocation.getCountry();//获取国家
                                Log.d("Location","Country："+country);
                                double longitude =  aMapLocation.getLongitude();//获取经度
                                Log.d("Location","Longitude："+longitude);
                                double latitude =  aMapLocation.getLatitude();//获取纬度
                                Log.d("Location","Latitude："+latitude);
                            }
                        }
                    });
                    mapLocationHelper.startMapLocation();
                }else{
                    Toasts.showShort("请授权定位权限～");
                }

            }
        });
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if (event == null){
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHomeFragment != null){
            // Calls the home fragment's onPause each time the activity pauses, whichever tab is
            // showing.
            mHomeFragment.onPause();
        }
    }

    /**
     * Skipped for guests. Sends the current token, and only a reply whose code is "1" is saved as
     * the user's info. Failures are ignored silently.
     */
    private void getUserInfoData(){
        if (UserManager.get().getCurrentUser() == null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token",UserManager.get().getCurrentUser().getToken());
        ApiManager.getDataWithParameters("/api",  MainActivity.this, "/c_user/me", map, GetUserInfoResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("1".equals(result.code)) {
                    GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) result;
                    UserManager.saveUserInfo(userInfoResponse.data);
                }
            }

            @Override
            public void onFailure(BaseResponse result) {
            }
        });

    }

    /**
     * 获取邀请码
     */
    private void getInvitationCode() {
        // Guests have no invite code, so the whole invite-dialog chain is skipped for them.
        if (UserManager.get().getCurrentUser() == null){
            return;
        }

        UserInfoNetDataRepo.newInstance().getInviteCodeObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<InvitationCodeResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<InvitationCodeResponse>> response) {
                        if (response != null) {
                            InvitationCodeResponse invitationCodeResponse = response.body().data;
                            // The fetched code is passed to getInvite, which shows the dialog only
                            // if the server allows it.
                            getInvite(invitationCodeResponse.getInvite_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    private void getInvite(String invite_code){
        if (UserManager.get().getCurrentUser() == null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token",UserManager.get().getCurrentUser().getToken());
        // Asks the server whether to show the invite dialog. It is shown only when the reply code
        // is "1" and its flag is "1", and it carries the invite code from the previous step.
        ApiManager.getDataWithParameters("/api", this, "/c_index/index_invite_dialog", map, GetInviteResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("1".equals(result.code)) {
                    GetInviteResponse inviteResponse = (GetInviteResponse) result;
                    InviteBean inviteBean = inviteResponse.data;
                    String flag = inviteBean.flag;
                    if ("1".equals(flag)){
                        showInviteDialog(inviteBean,invite_code);
                    }
                }
            }

            @Override
            public void onFailure(BaseResponse result) {
            }
        });
    }


    private void showInviteDialog(InviteBean inviteBean,String invite_code){
        Invite_Dialog invite_dialog = new Invite_Dialog(this,inviteBean);
        invite_dialog.setCallBack(new CommCallBack() {
            @Override
            public void onResult(Object t) {
                // Confirming the dialog starts sharing with the invite code.
                share(invite_code);
            }
        });
        invite_dialog.show();
    }

    /**
     * Share link, title and text, filled in by getInvitationUrl. They stay null until that request
     * succeeds.
     */
    String lUrl;
    String lTitle;
    String lContent;
    private void share(String invite_code){
        invite_code = invite_code.trim();
        // If the invite-URL reply has not arrived yet or has failed, there is no link, so a toast
        // says sharing failed and no share dialog opens.
        if (TextUtils.isEmpty(lUrl)){
            CommToast.showToast("分享链接为空，分享失败！");
            return;
        }
        WxShareUtils.showShareDialog(this, lUrl, lTitle,lContent);
    }

    private void getInvitationUrl(){
        HashMap<String, String> map = new HashMap<>();
        map.put("scenes","1");
        // On a code "1" reply, it stores the link, title and text that share later reads.
        ApiManager.getDataWithParameters("/api", MainActivity.this, "/c_user/invite_url", map,InviteUrlResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("1".equals(result.code)){
                    InviteUrlResponse inviteUrlResponse = (InviteUrlResponse)result;
                    InviteUrlResponse.DataBean dataBean = inviteUrlResponse.data;
                    lUrl = dataBean.url;
                    lTitle = dataBean.title;
                    lContent = dataBean.content;
                }
            }

            @Override
            public void onFailure(BaseResponse result) {
            }
        });
    }

    /**
     * Fetches a device id, saves it in preferences under "device", and registers it as the push
     * alias. The shared sequence counter is raised before use, so each alias action gets a new
     * number.
     */
    private void getDevice() {
        HashMap<String, String> map = new HashMap<>();
        ApiManager.getDataWithParameters("/api", MainActivity.this, "/c_api/device", map, GetDeviceResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("1".equals(result.code)) {
                    GetDeviceResponse deviceResponse = (GetDeviceResponse) result;
                    GetDeviceResponse.DataBean dataBean = deviceResponse.data;
                    Log.i("push","device :"+dataBean.device);
                    SPUtils.getInstance().put("device",dataBean.device);
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.isAliasAction = true;
                    tagAliasBean.alias = dataBean.device;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                }
            }

            @Override
            public void onFailure(BaseResponse result) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Zan event_zan) {
        selectedFragment(INDEX_MESSAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果点击的是后退键
            // Example: presses at 10000 ms and 11500 ms differ by 1500, which is not more than
            // 2000, so the second press goes to the default Back handling. A press 2500 ms later
            // only shows the toast again and resets the timer.
            if (System.currentTimeMillis() - exitTime > 2000) {
                CommToast.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            // Returning true consumes the press, so the first Back does not close the activity.
            return true; // 自己处理相应的点击事件
        } else {
            // 其他点击事件交给系统处理
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getLayoutResId() {
        // Layout inflated by the base activity; it must contain the fragment container and the
        // five bound tab views.
        return R.layout.activity_main;
    }
}
