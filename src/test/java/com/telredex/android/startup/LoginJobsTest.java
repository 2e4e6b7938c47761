/*
 * Drives the login journeys end to end against the test backend: SMS-code login, the three-step
 * basic profile, merchant sign-up with photos, and logout. Helpers build on each other, so a test
 * reaches a screen by playing the screens before it: loginScreen asks for a code, stepOne and
 * stepsTwoAndThree walk the profile, and photo plays the camera or gallery and crop apps. Tests
 * share state through the current user in UserManager, shared preferences and the
 * "telredex.server" system property. Tests that point that property elsewhere or drop the network
 * restore it with pointAtServer before going on.
 */
package com.telredex.android.startup;

import static com.telredex.android.startup.StartupJobsTest.click;
import static com.telredex.android.startup.StartupJobsTest.idle;
import static com.telredex.android.startup.StartupJobsTest.profiled;
import static com.telredex.android.startup.StartupJobsTest.started;
import static com.telredex.android.startup.StartupJobsTest.tapIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.account.UserPersistence;
import com.telredex.android.component.net.url.API;
import com.telredex.android.module.login.BasisGuideActivity;
import com.telredex.android.module.login.BasisGuideThreeActivity;
import com.telredex.android.module.login.BasisGuideTwoActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.home.HomeFragment;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.setting.SettingsActivity;
import com.telredex.android.module.userinfo.MerchantsInfoActivity;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.receiver.TagAliasOperatorHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Log in by SMS code, the basic profile, merchant sign-up, log out. */
public class LoginJobsTest extends AppTest {

    /**
     * Reads the push alias from the "cn.jpush.android" preferences, giving null when no alias is
     * stored.
     */
    static String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cn.jpush.android", 0).getString("alias", null);
    }

    /**
     * Blocks on a live profile request for the current login. It throws a RuntimeException when
     * nobody is logged in, which the logout test relies on.
     */
    static UserInfoResponse backendProfile() {
        return UserInfoNetDataRepo.newInstance().getUserInfoObservable(null).toBlocking().single().body().data;
    }

    /**
     * setText fires the field's text watchers, just as typing would.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles first, so a toast posted by the preceding click is the latest one.
     */
    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the phone, waits for the config and showcode answers, asks for the SMS code. */
    static LoginActivity loginScreen(String phone) throws Exception {
        // Location is granted before the screen opens, so login does not stop at a permission
        // prompt and can report a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity a = start(LoginActivity.class, new Intent());
        // The invitation row's tag is set only once the config and showcode answers arrive, so a
        // non-null tag marks the screen as ready.
        waitFor(() -> a.findViewById(R.id.et_invitation_code).getTag() != null);
        type(a, R.id.et_phone, phone);
        click(a.findViewById(R.id.tv_get_code));
        // Waits both for the backend to record a code for this phone and for the app's sent toast,
        // since the two arrive on different threads.
        waitFor(() -> SERVER.lastSmsCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    @Test
    public void newPhoneLogsInWithTheSmsCodeAndIsSentToTheBasicProfile() throws Exception {
        // The simulated GPS fix is what the backend later stores as the address "30.5,114.3",
        // latitude first.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        String phone = "13800000631";
        LoginActivity a = loginScreen(phone);
        // A phone new to the backend gets the invitation-code row.
        waitFor(() -> a.findViewById(R.id.et_invitation_code).isShown());
        // The resend countdown starts at 60 seconds.
        assertEquals("60s后重新获取", ((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());
        type(a, R.id.et_code, SERVER.lastSmsCode(phone));
        click(a.findViewById(R.id.tv_login));
        waitFor(a::isFinishing);
        assertEquals(BasisGuideActivity.class.getName(), started(a));
        User user = UserManager.get().getCurrentUser();
        // After login the token is stored in the profile, set as OkGo's common "token" header and
        // used to build a device id that starts with "dev" and the user id. The same id becomes
        // the push alias.
        assertTrue(UserPersistence.getProfile().contains(user.getToken()));
        assertEquals(user.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        String device = SPUtils.getInstance().getString("device");
        assertTrue(device.startsWith("dev" + user.getUser_id()));
        assertEquals(device, alias());
        assertEquals("30.5,114.3", backendProfile().getAddress());
    }

    @Test
    public void returningPhoneWithAProfileGetsNoInviteRowAndJustLogsIn() throws Exception {
        String phone = "13800000632";
        // profiled sets up a user with a finished profile; clearUser then logs out locally while
        // the backend keeps that profile.
        profiled(phone);
        UserManager.get().clearUser();
        LoginActivity a = loginScreen(phone);
        assertFalse(a.findViewById(R.id.et_invitation_code).isShown());
        assertTrue(a.findViewById(R.id.et_code).isShown());
        type(a, R.id.et_code, SERVER.lastSmsCode(phone));
        click(a.findViewById(R.id.tv_login));
        waitFor(a::isFinishing);
        // A returning user with a profile is simply logged in, so no further screen is started.
        assertNull(next(a));
        assertEquals("女", UserManager.get().getCurrentUser().getUserDetail().getGender());
    }

    @Test
    public void loginFinishesWhenTheDeviceIdRequestFails() throws Exception {
        String phone = "13800000641";
        LoginActivity a = loginScreen(phone);
        type(a, R.id.et_code, SERVER.lastSmsCode(phone));
        // ServerSocket(0) listens on a free port but never replies, so a request sent to it hangs.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            a.findViewById(R.id.tv_login).performClick();
            // the login request has its address; the device request after it waits on a port that never answers
            System.setProperty("telredex.server", "http://127.0.0.1:" + silent.getLocalPort());
            // The login answer has already come from the real backend; only the device request is
            // stuck.
            waitFor(() -> UserManager.get().getCurrentUser() != null);
            // Restores the real address before the silent socket closes, so later requests reach
            // the backend.
            pointAtServer();
        }
        waitFor(a::isFinishing);
        assertEquals(BasisGuideActivity.class.getName(), started(a));
        // getString returns "" for a missing key, so the device id was never saved, yet login
        // still finished.
        assertEquals("", SPUtils.getInstance().getString("device"));
    }

    @Test
    public void loginRefusesAnEmptyPhoneAnEmptyCodeAndAnUntickedAgreement() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        click(a.findViewById(R.id.tv_get_code));
        assertEquals("请输入手机号！", toast());
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入手机号！", toast());
        type(a, R.id.et_phone, "13800000633");
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入验证码！", toast());
        type(a, R.id.et_code, "123456");
        // The agreement starts ticked, so this click unticks it and the one after ticks it again.
        click(a.findViewById(R.id.iv_agreement));
        click(a.findViewById(R.id.tv_login));
        assertEquals("请阅读并同意用户协议！", toast());
        click(a.findViewById(R.id.iv_agreement));
        click(a.findViewById(R.id.tv_login));
        // With every field valid, a code that was never sent is refused by the backend, and the
        // screen stays open with nobody logged in.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(UserManager.get().getCurrentUser());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheRightOneStillWorks() throws Exception {
        String phone = "13800000634";
        LoginActivity a = loginScreen(phone);
        String code = SERVER.lastSmsCode(phone);
        // Whatever the real code is, a different six-digit code is typed.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.tv_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.get().getCurrentUser());
        type(a, R.id.et_code, code);
        click(a.findViewById(R.id.tv_login));
        waitFor(a::isFinishing);
        assertNotNull(UserManager.get().getCurrentUser());
    }

    /**
     * Every child is cast to TextView. The test fails with the wanted text as its message when no
     * child matches.
     */
    static View tag(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((TextView) group.getChildAt(i)).getText().toString())) return group.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    static void pick(Activity a, int layout, String... texts) {
        // Tags are clicked in the order given. In single-choice rows the last tap wins, so picking
        // "学生" then "上班族" saves "上班族".
        for (String t : texts) click(tag(a.findViewById(layout), t));
    }

    /** Step 1: nickname, the birthday picker's date, a gender, a marriage state, a type row. */
    static Intent stepOne(BasisGuideActivity g, String name, int... rows) {
        type(g, R.id.et_inpuit_nickname, name);
        // Each row id is a clickable choice, such as gender, marriage state or user type. Step one
        // passes with none of them, as the missing-answers test shows.
        for (int row : rows) click(g.findViewById(row));
        click(g.findViewById(R.id.tv_birthday));
        // Confirms the birthday picker with its preset date, which is enough to fill the birthday.
        tapIn("确定");
        click(g.findViewById(R.id.tv_confirm));
        // The intent step one started is the input for the next step: step two, or the merchant
        // screen for a merchant type.
        return next(g);
    }

    /** Steps 2 and 3 with the backend's trades and hobbies; returns what step 3 opens once createData is done. */
    static Intent stepsTwoAndThree(Intent two) throws Exception {
        BasisGuideTwoActivity t = start(BasisGuideTwoActivity.class, two);
        // Only the interest and industry rows are filled from the backend, so the test waits for
        // them; the other rows are picked without waiting.
        waitFor(() -> ((ViewGroup) t.findViewById(R.id.interest_tag_layout)).getChildCount() > 0
                && ((ViewGroup) t.findViewById(R.id.industry_tag_layout)).getChildCount() > 0);
        pick(t, R.id.professional_tag_layout, "学生", "上班族");
        pick(t, R.id.function_tag_layout, "法人");
        pick(t, R.id.industry_tag_layout, "教育");
        pick(t, R.id.education_tag_layout, "本科");
        // "音乐" is tapped twice, and the saved hobby_id holds only two ids, so a second tap
        // deselects a hobby.
        pick(t, R.id.interest_tag_layout, "游戏", "旅游", "音乐", "音乐");
        click(t.findViewById(R.id.tv_confirm));
        // next(t) carries the answers from step two into step three.
        BasisGuideThreeActivity h = start(BasisGuideThreeActivity.class, next(t));
        pick(h, R.id.car_tag_layout, "无车");
        pick(h, R.id.house_tag_layout, "租房");
        pick(h, R.id.income_tag_layout, "5-10万");
        click(h.findViewById(R.id.tv_confirm));
        // The profile save is done once step three queues its next activity, with the success
        // toast.
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("资料完善成功"));
        return next(h);
    }

    @Test
    public void basicProfileDemandedByMainIsSavedInThreeStepsAndMainReopens() throws Exception {
        login("13800000635");
        MainActivity m = start(MainActivity.class, new Intent());
        // For a user without a profile, MainActivity opens the profile screen for a result with
        // request code 1000.
        ShadowActivity.IntentForResult gate = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1000, gate.requestCode);
        // Intents started for a result also sit in the plain started-activity queue, so next
        // returns and removes the same intent.
        assertEquals(gate.intent, next(m));
        BasisGuideActivity g = start(BasisGuideActivity.class, gate.intent);
        Intent main = stepsTwoAndThree(stepOne(g, "小王", R.id.ll_selec_man, R.id.ll_select_married, R.id.ll_select_user));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main is reopened as a fresh task, with NEW_TASK and CLEAR_TASK, so the profile screens
        // do not stay on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        UserInfoResponse p = backendProfile();
        // Each stored field traces back to a choice: ll_selec_man gives "男", ll_select_married
        // gives "已婚", the second job tap "上班族" wins, and the three tapped hobbies less the
        // deselected one leave two ids.
        assertEquals(Arrays.asList("小王", "男", "已婚", "上班族", "法人", "本科", "7,1", "无车", "租房", "5-10万"), Arrays.asList(
                p.getNickname(), p.getGender(), p.getMarry(), p.getJob(), p.getPosition(), p.getEdu(), p.getHobby_id(), p.getCar(), p.getHouse(), p.getIncome()));
        assertEquals("教育", p.getTrade().getName());
        assertEquals("男", UserManager.get().getCurrentUser().getUserDetail().getGender());
        // Once the profile is saved, MainActivity no longer starts the profile screen.
        assertNull(next(start(MainActivity.class, main)));
    }

    static boolean homeShown(MainActivity m) {
        // Home counts as shown only when a HomeFragment is attached and visible.
        return m.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isVisible());
    }

    @Test
    public void closingTheBasicProfileLogsOutAndShowsMainsTabs() {
        login("13800000636");
        MainActivity m = start(MainActivity.class, new Intent());
        ShadowActivity.IntentForResult gate = shadowOf(m).getNextStartedActivityForResult();
        assertFalse(homeShown(m));
        BasisGuideActivity g = start(BasisGuideActivity.class, gate.intent);
        // Back is ignored, so the close button is the only way out.
        StartupJobsTest.back(g);
        assertFalse(g.isFinishing());
        click(g.findViewById(R.id.iv_close));
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        assertNull(UserManager.get().getCurrentUser());
        // The result is handed to MainActivity by hand, and the test then runs the looper so Main
        // can show its tabs.
        shadowOf(m).receiveResult(gate.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(homeShown(m));
    }

    @Test
    public void stepTwoOpensWithoutDataFromAnEarlierStep() {
        login("13800000642");
        BasisGuideActivity g = start(BasisGuideActivity.class, new Intent());
        // Step two is opened with no earlier data and must still check its own answers.
        BasisGuideTwoActivity.launchActivity(g);
        BasisGuideTwoActivity t = start(BasisGuideTwoActivity.class, next(g));
        click(t.findViewById(R.id.tv_confirm));
        assertEquals("请选择职业", toast());
    }

    @Test
    public void profileStepsRefuseMissingAnswers() throws Exception {
        login("13800000637");
        BasisGuideActivity g = start(BasisGuideActivity.class, new Intent());
        click(g.findViewById(R.id.tv_confirm));
        assertEquals("请输入昵称", toast());
        type(g, R.id.et_inpuit_nickname, "小张");
        click(g.findViewById(R.id.tv_confirm));
        assertEquals("请选择出生年月", toast());
        BasisGuideTwoActivity t = start(BasisGuideTwoActivity.class, stepOne(g, "小张"));
        click(t.findViewById(R.id.tv_confirm));
        assertEquals("请选择职业", toast());
        waitFor(() -> ((ViewGroup) t.findViewById(R.id.industry_tag_layout)).getChildCount() > 0);
        pick(t, R.id.professional_tag_layout, "学生");
        pick(t, R.id.function_tag_layout, "普通职员");
        pick(t, R.id.industry_tag_layout, "金融");
        pick(t, R.id.education_tag_layout, "专科");
        click(t.findViewById(R.id.tv_confirm));
        assertEquals("请选择兴趣爱好", toast());
        // Step three is started directly with an empty UserInfoData to check its own first
        // refusal.
        BasisGuideThreeActivity h = start(BasisGuideThreeActivity.class, new Intent().putExtra("key_userdata", new UserInfoData()));
        click(h.findViewById(R.id.tv_confirm));
        assertEquals("请选择汽车信息", toast());
        pick(h, R.id.car_tag_layout, "全款车");
        pick(h, R.id.house_tag_layout, "全款房");
        pick(h, R.id.income_tag_layout, "10万以上");
        // The user is logged out just before the final save, so the save is refused with the
        // expired-login toast.
        UserManager.get().clearUser();
        click(h.findViewById(R.id.tv_confirm));
        assertEquals("登录信息已过期，请重新登录", toast());
    }

    /** Taps the image, grants nothing new, picks camera or gallery in the sheet and plays the crop app, which writes bytes. */
    static byte[] photo(MerchantsInfoActivity mer, int id, boolean camera) throws Exception {
        click(mer.findViewById(id));
        tapIn(camera ? "系统相机" : "系统相册");
        // Reading the for-result intent leaves it in the plain queue too, so next drains it. A
        // later next(mer) then sees only later starts.
        ShadowActivity.IntentForResult pick = shadowOf(mer).getNextStartedActivityForResult();
        next(mer);
        // A camera result carries no data, while a gallery result carries a content Uri.
        shadowOf(mer).receiveResult(pick.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(mer).getNextStartedActivityForResult();
        next(mer);
        // The crop request names its output file in EXTRA_OUTPUT, and the test writes the bytes
        // there as the crop app would.
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The bytes include the view id, so the logo and licence uploads can be told apart.
        byte[] data = ("jpeg of " + id).getBytes();
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), data);
        shadowOf(mer).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return data;
    }

    static byte[] fetch(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    @Test
    public void merchantSignsUpWithLogoAndLicenceSentAsImages() throws Exception {
        User u = login("13800000638");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BasisGuideActivity g = start(BasisGuideActivity.class, new Intent());
        // Choosing the merchant type makes step one open MerchantsInfoActivity instead of step
        // two.
        MerchantsInfoActivity mer = start(MerchantsInfoActivity.class, stepOne(g, "老李", R.id.ll_select_merchant));
        type(mer, R.id.et_company, "李记餐馆");
        byte[] logo = photo(mer, R.id.iv_logo, true);
        byte[] licence = photo(mer, R.id.iv_license, false);
        click(mer.findViewById(R.id.tv_submit));
        assertEquals(MainActivity.class.getName(), stepsTwoAndThree(next(mer)).getComponent().getClassName());
        String json;
        // Posts an empty JSON body with the user's token and reads the raw reply, to get the
        // company name and the URLs of the uploaded images.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(API.getUserInfoUrl()).header("token", u.getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}")).build()).execute()) {
            json = r.body().string();
        }
        JsonObject company = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("company");
        assertEquals("李记餐馆", company.get("name").getAsString());
        // The bytes served at each returned URL must equal those written to the crop output, so
        // the images were uploaded as sent.
        assertArrayEquals(logo, fetch(company.get("logo").getAsString()));
        assertArrayEquals(licence, fetch(company.get("licence").getAsString()));
    }

    @Test
    public void merchantImagesSurviveAFailedFirstSubmit() throws Exception {
        login("13800000643");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] logo = "jpeg logo".getBytes();
        // The images sit in the cache directory, and their paths are passed in the user data as if
        // the merchant screen had made them.
        Files.write(new File(dir, "logo.jpg").toPath(), logo);
        Files.write(new File(dir, "licence.jpg").toPath(), "jpeg licence".getBytes());
        UserInfoData data = new UserInfoData();
        data.setAddress("30.5,114.3");
        data.setCompany_name("店");
        data.setCompany_logo(new File(dir, "logo.jpg").getPath());
        data.setCompany_licence(new File(dir, "licence.jpg").getPath());
        BasisGuideThreeActivity h = start(BasisGuideThreeActivity.class, new Intent().putExtra("key_userdata", data));
        pick(h, R.id.car_tag_layout, "无车");
        pick(h, R.id.house_tag_layout, "租房");
        pick(h, R.id.income_tag_layout, "5-10万");
        // The first submit goes out with no network and fails; any toast marks that failure.
        dropNetwork();
        click(h.findViewById(R.id.tv_confirm));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        pointAtServer();
        idle();
        // The retry must still find both image files, so a failed submit must not consume them;
        // the served logo proves it.
        click(h.findViewById(R.id.tv_confirm));
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        assertArrayEquals(logo, fetch(backendProfile().getCompany().getLogo()));
    }

    @Test
    public void merchantInfoRefusesAMissingNameLogoOrLicence() throws Exception {
        login("13800000639");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MerchantsInfoActivity mer = start(MerchantsInfoActivity.class, new Intent().putExtra("key_userdata", new UserInfoData()));
        click(mer.findViewById(R.id.tv_submit));
        assertEquals("请输入公司名称", toast());
        type(mer, R.id.et_company, "店");
        click(mer.findViewById(R.id.tv_submit));
        // The checks run in order: name, then logo, then licence. A picked logo moves the refusal
        // to the licence.
        assertEquals("请上传公司logo", toast());
        photo(mer, R.id.iv_logo, false);
        click(mer.findViewById(R.id.tv_submit));
        assertEquals("请上传营业执照", toast());
        // photo drained its own starts, so null here means the refused submit opened nothing.
        assertNull(next(mer));
    }

    @Test
    public void logoutFromSettingsForgetsTheUserAndTheAlias() {
        login("13800000640");
        SPUtils.getInstance().put("device", "dev640");
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = TagAliasOperatorHelper.ACTION_SET;
        bean.isAliasAction = true;
        bean.alias = "dev640";
        // Sets the alias through the same helper the app uses, so logout has a real alias to
        // remove.
        TagAliasOperatorHelper.getInstance().handleAction(RuntimeEnvironment.getApplication(), 1, bean);
        // Stores user info, so the test can check that logout clears it too.
        UserManager.saveUserInfo(new UserBean());
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        TextView button = s.findViewById(R.id.tv_login_out);
        assertEquals("退出登录", button.getText().toString());
        click(button);
        // Logout asks for confirmation in a dialog, and confirming it finishes Settings.
        tapIn("确定");
        assertTrue(s.isFinishing());
        assertNull(UserManager.get().getCurrentUser());
        // Logout clears the stored profile, the user info, the device id and the push alias. The
        // backend then refuses the old session with its please-log-in message.
        assertEquals("", UserPersistence.getProfile());
        assertNull(UserManager.getUserInfo());
        assertEquals("", SPUtils.getInstance().getString("device"));
        assertNull(alias());
        assertTrue(assertThrows(RuntimeException.class, LoginJobsTest::backendProfile).getMessage().endsWith("请先登录"));
        // A fresh Settings screen for a logged-out user shows "登录", and tapping it opens
        // LoginActivity instead of logging out.
        s = start(SettingsActivity.class, new Intent());
        assertEquals("登录", ((TextView) s.findViewById(R.id.tv_login_out)).getText().toString());
        click(s.findViewById(R.id.tv_login_out));
        assertEquals(LoginActivity.class.getName(), started(s));
    }
}
