package com.telredex.android.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telredex.android.R;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.publish.AdvertisingActivity;
import com.telredex.android.module.publish.PayActivity;
import com.telredex.android.module.publish.PublishMapActivity;
import com.telredex.android.publish.PublishJobsTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchShotTest extends MessageJobsTest {
    static void shot(Activity a, String name) throws Exception {
        frames();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        String token = login(phone()).getToken();
        String news = video(token, 0);
        String[] a = account(phone());
        call("/api/user/likeNews", a[0], "news_id", news);
        call("/api/user/followUser", a[0], "follow_user_id", com.telredex.android.component.account.UserManager.get().getCurrentUser().getUser_id());
        MainActivity main = messageTab(0);
        rows(list(main), 1);
        shot(main, "good");
        Intent adv = PublishJobsTest.class.getDeclaredMethod("described", String.class, String.class, int.class, int.class) == null ? null : null;
        java.lang.reflect.Method m = PublishJobsTest.class.getDeclaredMethod("detail", String.class, int.class);
        m.setAccessible(true);
        Activity d = (Activity) m.invoke(null, token, 25);
        d.findViewById(R.id.ll_pay).performClick();
        ((android.widget.EditText) d.findViewById(R.id.et_input_num)).setText("10");
        shot(d, "detail");
        AdvertisingActivity ad = start(AdvertisingActivity.class, new Intent().putExtra("key_publish_data", new com.telredex.android.module.publish.mode.PublishVideoRequest()));
        waitFor(() -> ((android.view.ViewGroup) ad.findViewById(R.id.interest_tag_layout)).getChildCount() > 0);
        ad.findViewById(R.id.tv_delivery).performClick();
        frames();
        shot(ad, "adv");
        PublishMapActivity map = start(PublishMapActivity.class, new Intent());
        map.findViewById(R.id.v_three_layout).performClick();
        shot(map, "map");
    }
}
