package com.telredex.android;

import static org.junit.Assert.assertEquals;

import com.telredex.android.start.Start;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTest {
    /** First run: splash, guide, privacy dialog agreed, then the main screen. */
    @Test
    public void launcherReachesMainActivity() throws Exception {
        assertEquals(List.of("MainSplashScreenActivity", "GuideActivity", "GuideActivity+dialog", "MainActivity"),
                Start.launch(false));
    }
}
