package com.telredex.android.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.login.BasisGuideActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTest {

    @Test
    public void newPhoneLogsInWithSmsCodeAndGoesToBasicProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        LoginActivity a = start(LoginActivity.class, new Intent());
        EditText invite = a.findViewById(R.id.et_invitation_code);
        waitFor(() -> invite.getTag() != null);
        String phone = "13800000601";
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        waitFor(() -> a.findViewById(R.id.ll_show_code_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_code)).setText(SERVER.lastSmsCode(phone));
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing);
        assertEquals(BasisGuideActivity.class.getName(), next(a).getComponent().getClassName());
        System.out.println("user " + UserManager.get().getCurrentUser());
        System.out.println("device " + SPUtils.getInstance().getString("device"));
        System.out.println("alias " + app.getSharedPreferences("cn.jpush.android", 0).getString("alias", null));
        System.out.println("headers " + OkGo.getInstance().getCommonHeaders());
        System.out.println("info " + new com.google.gson.Gson().toJson(UserInfoNetDataRepo.newInstance().getUserInfoUrl(null).toBlocking().single().body().data));
    }
}
