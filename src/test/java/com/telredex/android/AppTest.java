package com.telredex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.login.mode.LoginResponse;
import com.telredex.android.module.net.LoginNetDataRepo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

/** Base of the job tests: the backend replacement on a loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static final BackendServer SERVER;

    static {
        try {
            SERVER = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("telredex.server", "http://127.0.0.1:" + SERVER.port());
    }

    /** Each Robolectric sandbox has its own server; API.getBaseUrl() reads the property on every call. */
    @Before
    public void pointAtServer() {
        System.setProperty("telredex.server", "http://127.0.0.1:" + SERVER.port());
    }

    /** Points the app at a closed loopback port, so its requests fail as on a dropped network, until pointAtServer(). */
    protected static void dropNetwork() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("telredex.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Drags the refresh layout up from its bottom edge past the footer and lets go. */
    protected static void pullUp(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 1000, 0));
        for (int y = 970; y >= 20; y -= 30) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Logs the phone in as LoginActivity does: getsmscode, the code from the backend's SMS log, login (no invite
     * code, address "0,0"), the User (token, user_id) stored through UserManager and App.initOkGo() run again.
     */
    protected static User login(String phone) {
        LoginNetDataRepo repo = LoginNetDataRepo.newInstance();
        repo.getSmsCodeObservable(phone).toBlocking().single();
        LoginResponse r = repo.getLoginObservable(phone, SERVER.lastSmsCode(phone), "", "0,0").toBlocking().single().body().data;
        User user = new User();
        user.setToken(r.getToken());
        user.setUser_id(r.getUser_id());
        UserManager.get().setCurrentUser(user);
        App.getInstance().initOkGo();
        return user;
    }

    /** The app's statics outlive a test in this sandbox: drop the stored user, the default SPUtils file and OkGo's headers. */
    @After
    public void resetAppStatics() throws InterruptedException {
        // Replies still on their way land in this test, not in the next one's set-up, where no application exists yet.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 200; Thread.sleep(10)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
        }
        UserManager.get().clearUser();
        SPUtils.getInstance().clear(true);
        OkGo.getInstance().getCommonHeaders().clear();
        try { // FileProvider keeps the first test's cache folder as its root
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent WeChat's SDK channel delivers to the app's wxapi entry with an answer. */
    protected static Intent fromWeChat(BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
