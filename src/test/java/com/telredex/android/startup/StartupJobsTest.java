package com.telredex.android.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserPersistence;
import com.telredex.android.module.main.AdvertisementActivity;
import com.telredex.android.module.main.GuideActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.MainSplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartupJobsTest extends AppTest {

    @Test
    public void explore() throws Exception {
        UserPersistence.saveFastInstall(1);
        MainSplashScreenActivity splash = start(MainSplashScreenActivity.class, new Intent());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent ad = next(splash);
        System.out.println("X next " + ad + " " + ad.getStringExtra("key_img_path"));
        AdvertisementActivity a = start(AdvertisementActivity.class, ad);
        TextView t = a.findViewById(R.id.tv_skip_time);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("X tick " + t.getText());
        }
        System.out.println("X ad next " + next(a) + " " + a.isFinishing());
        MainActivity m = start(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("X toast " + ShadowToast.getTextOfLatestToast() + " " + m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("X finishing " + m.isFinishing());
    }

    @Test
    public void exploreGuide() throws Exception {
        GuideActivity g = start(GuideActivity.class, new Intent());
        g.findViewById(R.id.tv_jump).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("X dialog " + d + " " + ((TextView) d.findViewById(R.id.tv_des)).getText().length());
        d.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog d2 = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("X dialog2 " + (d2 != d) + d2.isShowing());
        d2.findViewById(R.id.tv_cancel).performClick();
        System.out.println("X finishing " + g.isFinishing() + " " + next(g) + " " + UserPersistence.getPrivacyAgreement()+ " " + UserPersistence.getFastInstall());
    }
}
