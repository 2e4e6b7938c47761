/*
 * Robolectric tests that walk the app's start-up paths: splash to launch ad or guide, the guide's
 * privacy dialogs, the ad countdown and skip, Back on splash and main, the stored user restored
 * into OkGo's common headers, the agreement screens, and MainActivity's refresh on resume and its
 * invite popup. Small static helpers drive the UI: click and tapIn tap a view and then run the
 * main looper, find searches a view tree by exact text, and started and splashGoesTo report which
 * activity was launched next. Tests that need a finished profile call profiled first, which edits
 * the profile on the backend before the screen starts.
 */
package com.telredex.android.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.telredex.android.App;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.common.Global;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.account.UserPersistence;
import com.telredex.android.component.net.url.API;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.login.PrivacyAgreementActivity;
import com.telredex.android.module.main.AdvertisementActivity;
import com.telredex.android.module.main.GuideActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.MainSplashScreenActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.setting.SettingsActivity;
import com.telredex.android.module.setting.UserAgreementActivity;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Start-up, guide, launch ad, agreements, the main screen's refresh and invite popup. */
public class StartupJobsTest extends AppTest {

    /**
     * Runs every task already due on the main looper without moving its clock, so posted callbacks
     * and listener work finish before the next assertion reads the screen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view the user can see; ButterKnife's listeners take the next one only after the main looper has run. */
    static void click(View v) {
        // Fails at once when the target or one of its parents is hidden or detached, so a test
        // cannot pass by clicking a view the user could never reach.
        assertTrue(v.isShown());
        v.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView (buttons included, as they extend it)
     * whose whole text equals the given string; partial matches are skipped, and null comes back
     * when nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the row or button that shows this text in the dialog shown last. */
    static void tapIn(String text) {
        // One second of looper time runs first, so a dialog opened by the previous tap is laid out
        // and showing before the search starts from the latest dialog's decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The matched label is often not the clickable view, so the loop below climbs to the first
        // clickable ancestor, which is the row or button that takes the tap.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    /**
     * Class name of the activity that next reports for this activity, or null when it reports
     * none.
     */
    static String started(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Logs in and finishes the profile through the backend, as the basic-profile guide leaves a user. */
    static User profiled(String phone) {
        // Only gender "2" is sent as the profile edit; the detail read back afterwards is attached
        // to the user before it becomes current, so screens started later see the completed
        // profile.
        User u = login(phone);
        UserInfoData d = new UserInfoData();
        d.setGender("2");
        UserInfoNetDataRepo.newInstance().getEditUserInfoObservable(d).toBlocking().single();
        u.setUserDetail(UserInfoNetDataRepo.newInstance().getUserInfoObservable(null).toBlocking().single().body().data);
        UserManager.get().setCurrentUser(u);
        return u;
    }

    /** Starts the splash and lets its 2 s pass once the ad request has been answered. */
    static String splashGoesTo() throws Exception {
        MainSplashScreenActivity splash = start(MainSplashScreenActivity.class, new Intent());
        // The loop waits on wall-clock time, up to 5 s, until the main looper has work queued,
        // which happens once the ad request's answer is posted; only then does idling 3 s of
        // looper time carry the splash past its 2 s delay.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent i = next(splash);
        // The result joins the short class name and the image extra, so a launch without that
        // extra reads as ".module.main.GuideActivity null".
        return i.getComponent().getShortClassName() + " " + i.getStringExtra(AdvertisementActivity.KEY_IMG_PATH);
    }

    @Test
    public void launcherShowsTheBackendsAdAfterTwoSeconds() throws Exception {
        // Storing the current version code as the fast-install version makes this launch count as
        // already seen, so the splash goes to the ad; the next test skips this step and lands on
        // the guide.
        UserPersistence.saveFastInstall(AppUtils.getAppVersionCode());
        assertEquals(".module.main.AdvertisementActivity " + API.getBaseUrl() + "/files/ad.png", splashGoesTo());
    }

    @Test
    public void firstRunOfThisVersionShowsTheGuide() throws Exception {
        assertEquals(".module.main.GuideActivity null", splashGoesTo());
    }

    /** A Back press as the window hands it to the activity: key down, then key up through one dispatcher state. */
    static void back(Activity a) {
        // Both events share one DispatcherState, so the up event is matched to the tracked down
        // event and the activity treats the pair as one completed Back press.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveMain() throws Exception {
        MainActivity m = start(MainActivity.class, new Intent());
        // The first press waits until MainActivity's lUrl field is set, and the screen must not
        // have shown the login-prompt toast by then.
        waitFor(() -> ReflectionHelpers.getField(m, "lUrl") != null);
        assertFalse(ShadowToast.showedToast("请先登录"));
        back(m);
        // The first press only shows the exit-hint toast and leaves the activity running; the
        // second comes with no clock advance, so it falls inside the two-second window and
        // finishes the activity.
        idle();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void guideReadToTheEndAndPrivacyAgreedOpensMainAndIsNotShownAgain() throws Exception {
        GuideActivity g = start(GuideActivity.class, new Intent());
        ViewPager pager = g.findViewById(R.id.main_guide_Pager);
        // Item 2 is the third page; the pager keeps neighbouring pages attached too, so the loop
        // keeps the tv_next that is visible instead of the first one found.
        pager.setCurrentItem(2);
        idle();
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View next = pager.getChildAt(i).findViewById(R.id.tv_next);
            if (next.getVisibility() == View.VISIBLE) last = next;
        }
        click(last);
        // Finishing the guide opens the privacy dialog with the privacy text; agreeing starts
        // MainActivity, stores the agreement, and a later splash goes to the ad instead of the
        // guide.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_des);
        assertEquals(g.getString(R.string.privacy_agreement_text), text.getText().toString());
        tapIn("同意");
        assertEquals(MainActivity.class.getName(), started(g));
        assertTrue(UserPersistence.getPrivacyAgreement());
        assertTrue(splashGoesTo().startsWith(".module.main.AdvertisementActivity"));
    }

    @Test
    public void privacyRefusedTwiceClosesTheGuideRefusedOnceCanStillAgree() {
        GuideActivity g = start(GuideActivity.class, new Intent());
        // tv_jump leads straight to the privacy dialog. Refusing opens a second dialog, and
        // choosing exit there finishes the guide with nothing launched and nothing stored.
        click(g.findViewById(R.id.tv_jump));
        tapIn("不同意");
        tapIn("退出");
        assertTrue(g.isFinishing());
        assertNull(next(g));
        assertFalse(UserPersistence.getPrivacyAgreement());

        // A new guide refuses once, then agrees from that second dialog, which still starts
        // MainActivity and stores the agreement.
        g = start(GuideActivity.class, new Intent());
        click(g.findViewById(R.id.tv_jump));
        tapIn("不同意");
        tapIn("同意并继续");
        assertEquals(MainActivity.class.getName(), started(g));
        assertTrue(UserPersistence.getPrivacyAgreement());
    }

    @Test
    public void launchAdCountsDownThreeTwoOneThenOpensMain() {
        AdvertisementActivity a = start(AdvertisementActivity.class, new Intent().putExtra(AdvertisementActivity.KEY_IMG_PATH, API.getBaseUrl() + "/files/ad.png"));
        TextView time = a.findViewById(R.id.tv_skip_time);
        StringBuilder shown = new StringBuilder();
        // Each pass runs one second of looper time and then reads the label: four passes give 3,
        // 2, 1 and 0, and MainActivity has been started once the count is over.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.append(time.getText());
        }
        assertEquals("3210", shown.toString());
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void launchAdSkippedOpensMainAtOnce() {
        AdvertisementActivity a = start(AdvertisementActivity.class, new Intent().putExtra(AdvertisementActivity.KEY_IMG_PATH, API.getBaseUrl() + "/files/ad.png"));
        // A tap on the skip area opens MainActivity at once and finishes the ad without waiting
        // out the countdown.
        click(a.findViewById(R.id.ll_skip_lay));
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchAdSkippedAsTheLastTickFallsDueOpensMainOnce() {
        AdvertisementActivity a = start(AdvertisementActivity.class, new Intent().putExtra(AdvertisementActivity.KEY_IMG_PATH, API.getBaseUrl() + "/files/ad.png"));
        // Three ticks run, then the clock moves one more second without running the looper, so the
        // last tick is due but still queued when skip is tapped; the idle inside click then runs
        // that tick right after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(a.findViewById(R.id.ll_skip_lay));
        // Exactly one launch: the first read gives MainActivity and the second gives nothing, so
        // the tap and the due tick did not both start it.
        assertEquals(MainActivity.class.getName(), started(a));
        assertNull(started(a));
    }

    @Test
    public void splashLeftWithBackOpensNothing() {
        UserPersistence.saveFastInstall(AppUtils.getAppVersionCode());
        // setup drives create, start and resume; Back and destroy both come before the splash's
        // delay, and idling 3 s afterwards shows that the delayed step launched nothing.
        ActivityController<MainSplashScreenActivity> c = Robolectric.buildActivity(MainSplashScreenActivity.class, new Intent()).setup();
        back(c.get());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started(c.get()));
    }

    @Test
    public void mainRecreatedShowsOnlyItsHomeTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The My tab is chosen before recreate; afterwards only HomeFragment may be visible among
        // the restored fragments.
        click(c.get().findViewById(R.id.tv_my));
        c.recreate();
        idle();
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f.getClass().getSimpleName());
        assertEquals("[HomeFragment]", shown.toString());
    }

    @Test
    public void appStartRestoresTheStoredUserAndItsHeaders() {
        User u = login("13800000621");
        // The login is stored, a device id goes into shared preferences, and the in-memory user
        // and OkGo's common headers are wiped, so running onCreate again has to rebuild both from
        // storage alone.
        SPUtils.getInstance().put("device", "dev621");
        Global.user = null;
        OkGo.getInstance().getCommonHeaders().clear();
        App.getInstance().onCreate();
        assertEquals(u.getToken(), UserManager.get().getCurrentUser().getToken());
        Map<String, String> h = OkGo.getInstance().getCommonHeaders().headersMap;
        assertEquals(u.getToken(), h.get("token"));
        assertEquals("dev621", h.get("device"));
        // clientid and os are both expected as "1", version as the installed version name, and
        // JPush must have handed out a non-empty registration id.
        assertEquals("1", h.get("clientid"));
        assertEquals("1", h.get("os"));
        assertEquals(AppUtils.getAppVersionName(), h.get("version"));
        assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void agreementsOpenFromLoginAndSettings() {
        LoginActivity l = start(LoginActivity.class, new Intent());
        // Login and settings each open an agreement screen; the two settings rows' intents are
        // started afterwards to check that each screen shows its own string resource.
        click(l.findViewById(R.id.tv_agreement));
        assertEquals(PrivacyAgreementActivity.class.getName(), started(l));
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        click(s.findViewById(R.id.v_agreement_layout));
        Intent user = next(s);
        click(s.findViewById(R.id.v_privacy_agreement_layout));
        Intent privacy = next(s);
        TextView ua = start(UserAgreementActivity.class, user).findViewById(R.id.tv_agreement);
        TextView pa = start(PrivacyAgreementActivity.class, privacy).findViewById(R.id.tv_agreement);
        assertEquals(s.getString(R.string.user_agreement_text), ua.getText().toString());
        assertEquals(s.getString(R.string.privacy_agreement_text), pa.getText().toString());
    }

    @Test
    public void mainRefreshesTheAccountAndConfigOnEachResume() throws Exception {
        profiled("13800000622");
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The wait covers both the user info load and the invitation rule text being saved to
        // shared preferences, since MainActivity fetches account and config separately.
        waitFor(() -> UserManager.getUserInfo() != null && !SharedPreferencesUtils.getString("text_rule_invitation").isEmpty());
        assertEquals("用户0622", UserManager.getUserInfo().nickname);
        assertTrue(SharedPreferencesUtils.getString("text_rule_invitation").startsWith("每邀请一位好友注册"));
        UserInfoData d = new UserInfoData();
        d.setNickname("新名字");
        // The nickname changes on the backend only; pause then resume must reload it, which the
        // last wait sees as the new name.
        UserInfoNetDataRepo.newInstance().getEditUserInfoObservable(d).toBlocking().single();
        m.pause().resume();
        waitFor(() -> "新名字".equals(UserManager.getUserInfo().nickname));
    }

    @Test
    public void invitePopupSharesTheInviteLinkThroughWechat() throws Exception {
        profiled("13800000623");
        MainActivity m = start(MainActivity.class, new Intent());
        // For a profiled user the first dialog shown on MainActivity is the invite popup; one more
        // second lets its time text be filled in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("活动时间：即日起至2030-12-31", ((TextView) invite.findViewById(R.id.tv_time)).getText().toString());
        // The click repeats inside waitFor until another dialog becomes the latest one; a share
        // target is then tapped by its label, and the toast reports that its client is not
        // installed.
        waitFor(() -> {
            click(invite.findViewById(R.id.rl_share));
            return ShadowDialog.getLatestDialog() != invite;
        });
        tapIn("微信好友");
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
