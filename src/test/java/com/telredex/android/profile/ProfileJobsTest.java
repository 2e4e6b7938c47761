package com.telredex.android.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.UserInfoData;

import org.junit.Test;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ProfileJobsTest extends AppTest {

    @Test
    public void explore() throws Exception {
        User me = member("13700001001", "小明", "1");
        String other = login("13700001002").getToken();
        String v1 = post("/news/upload", me.getToken(), "{\"url\":\"http://x/a.mp4\",\"video_time\":\"10\",\"info\":\"a\",\"category_id\":\"1\",\"is_vip\":\"yes\"}").getAsJsonObject("data").get("news_id").getAsString();
        post("/user/likeNews", other, "{\"news_id\":\"" + v1 + "\"}");
        UserManager.get().setCurrentUser(me);
        com.telredex.android.App.getInstance().initOkGo();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View my = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof com.telredex.android.module.main.home.HomeMyFragment) my = f.getView();
        android.view.View v = my;
        TextView nick = v.findViewById(R.id.tv_nick_name);
        try { waitFor(() -> "小明".equals(nick.getText().toString())); } finally { System.out.println("nick " + nick.getText()); }
        RecyclerView grid = v.findViewById(R.id.recycler_view);
        System.out.println("good " + ((TextView) v.findViewById(R.id.tv_good_num)).getText() + " grid " + grid.getAdapter().getItemCount());
    }

    /** A signed-in user whose basic profile is done, stored as LoginActivity stores it. */
    static User member(String phone, String nickname, String gender) {
        User u = login(phone);
        UserInfoData d = new UserInfoData();
        d.setNickname(nickname);
        d.setGender(gender);
        UserInfoNetDataRepo.newInstance().upUserInfoObservable(d).toBlocking().single();
        u.setUserDetail(UserInfoNetDataRepo.newInstance().getUserInfoUrl(null).toBlocking().single().body().data);
        UserManager.get().setCurrentUser(u);
        return u;
    }

    static JsonObject post(String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(System.getProperty("telredex.server") + "/api" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
