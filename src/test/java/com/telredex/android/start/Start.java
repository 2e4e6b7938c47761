package com.telredex.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.module.main.GuideActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.MainSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a phone does, with Robolectric as the host and the backend replacement as its server:
 * a first start (splash, guide, privacy dialog, home) and a second one (splash, launch ad, home).
 * Prints each screen and saves a PNG of it into the folder given as the first argument.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {
    private static int shots;

    public static void main(String[] args) {
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/start");
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement on http://127.0.0.1:" + SERVER.port());
        System.out.println("first start: " + launch(true));
        System.out.println("second start: " + launch(true));
    }

    /** Opens the launcher activity and follows the screens it starts (agreeing to the privacy terms) to MainActivity. */
    public static List<String> launch(boolean shoot) throws Exception {
        List<String> seen = new java.util.ArrayList<>();
        Activity a = start(MainSplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        while (true) {
            run(1500);
            seen.add(show(a, null, shoot));
            if (a instanceof MainActivity) return seen;
            if (a instanceof GuideActivity) {
                a.findViewById(R.id.tv_jump).performClick();
                run(1000);
                Dialog privacy = ShadowDialog.getLatestDialog();
                seen.add(show(a, privacy, shoot));
                privacy.findViewById(R.id.tv_confirm).performClick();
            }
            Intent i = next(a);
            for (int t = 0; i == null && t < 100; t++, i = next(a)) run(100);
            if (i == null) throw new AssertionError("no screen after " + seen);
            a = start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        }
    }

    /** Runs the main looper in step with the clock, as on a phone, so answers from the network arrive in time. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String show(Activity a, Dialog dialog, boolean shoot) throws Exception {
        String name = a.getClass().getSimpleName() + (dialog == null ? "" : "+dialog");
        if (!shoot) return name;
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            c.drawARGB((int) (255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0);
            c.translate((v.getWidth() - d.getWidth()) / 2f, (v.getHeight() - d.getHeight()) / 2f);
            d.draw(c);
        }
        File f = new File(System.getProperty("start.png", "target/start"), ++shots + "-" + name + ".png");
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shots + ": " + name + " -> " + f);
        return name;
    }
}
