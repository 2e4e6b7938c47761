package com.telredex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.MainSplashScreenActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    public void launcherReachesMainActivity() throws Exception {
        MainSplashScreenActivity splash = start(MainSplashScreenActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = next(splash);
        System.out.println("next: " + next);
    }
}
