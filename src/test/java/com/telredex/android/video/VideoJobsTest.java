package com.telredex.android.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class VideoJobsTest extends AppTest {

    static JsonObject api(String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + SERVER.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Logs the phone in through the backend with a finished profile; returns its token. */
    static String[] account(String phone) throws Exception {
        api("/api/login/getsmscode", null, "{\"phone\":\"" + phone + "\"}");
        JsonObject d = api("/api/login/login", null, "{\"phone\":\"" + phone + "\",\"sms_code\":\"" + SERVER.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data");
        String token = d.get("token").getAsString();
        api("/api/user/updateUserInfo", token, "{\"gender\":\"1\"}");
        return new String[]{token, d.get("user_id").getAsString()};
    }

    /** Logs the phone in (AppTest.login) with its profile finished, as MainActivity requires. */
    static User viewer(String phone) throws Exception {
        User user = login(phone);
        api("/api/user/updateUserInfo", user.getToken(), "{\"gender\":\"1\"}");
        user.setUserDetail(new Gson().fromJson(api("/api/user/getUserInfo", user.getToken(), "{}").get("data"), UserInfoResponse.class));
        UserManager.get().setCurrentUser(user);
        return user;
    }

    /** Publishes a video through the backend's upload endpoints; paid ones are paid from the wallet. */
    static String publish(String token, String info, String adUrl, int envelopes) throws Exception {
        JsonObject up = api("/api/common/getQiniuToken", token, "{}").getAsJsonObject("data");
        String url = api("/upload/video?token=" + up.get("token").getAsString(), null, "video-bytes")
                .getAsJsonObject("data").get("url").getAsString();
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "23000");
        JsonObject v = new JsonObject();
        v.addProperty("url", url);
        v.addProperty("video_time", "23");
        v.addProperty("info", info);
        v.addProperty("ad_url", adUrl);
        v.addProperty("category_id", "1");
        if (envelopes == 0) v.addProperty("is_vip", "yes");
        else v.addProperty("red_envelope_num", envelopes);
        String id = api("/api/news/upload", token, v.toString()).getAsJsonObject("data").get("news_id").getAsString();
        if (envelopes > 0) api("/api/c_news/pay", token, "{\"type\":\"fbzpay\",\"news_id\":\"" + id + "\"}");
        return id;
    }

    @Before
    public void loggedOut() {
        UserManager.get().clearUser();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks the view showing exactly this text under root (or its first clickable parent). */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void explore() throws Exception {
        String[] author = account("13700000001");
        String vid = publish(author[0], "packet video", "", 5);
        User me = viewer("13700000031");
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> text(main, R.id.tv_title).equals("packet video"));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("top " + f);
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("  child " + c + " view " + c.getView());
                java.lang.reflect.Field fr = c.getClass().getDeclaredField("mRecyclerView");
                fr.setAccessible(true);
                System.out.println("  rv " + System.identityHashCode(fr.get(c)));
            }
        }
        for (int k = 0; k < 6; k++) {
            androidx.recyclerview.widget.RecyclerView rv0 = main.findViewById(R.id.recycler_view);
            Object p0 = rv0.getChildAt(0).findViewById(R.id.id_video_view);
            java.lang.reflect.Field fd = com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.class.getDeclaredField("mUrl");
            fd.setAccessible(true);
            System.out.println(k + " rv " + System.identityHashCode(rv0) + " p " + System.identityHashCode(p0) + " url " + fd.get(p0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        View packet = main.findViewById(R.id.iv_red_packet);
        System.out.println("packet shown " + packet.isShown());
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.recycler_view);
        System.out.println("children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount() + " h=" + rv.getHeight());
        Object pl = rv.getChildAt(0).findViewById(R.id.id_video_view);
        for (String f : new String[]{"mUrl", "mState", "mPosition", "mDuration", "mProgressListener"}) {
            java.lang.reflect.Field fd = com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.class.getDeclaredField(f);
            fd.setAccessible(true);
            System.out.println(f + "=" + fd.get(pl));
        }
        packet.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        frames();
        System.out.println("money " + text2(dialog().findViewById(R.id.tv_money)));
        System.out.println("wallet " + api("/api/user/getMoney", me.getToken(), "{}"));
    }

    static String text2(View v) {
        return ((TextView) v).getText().toString();
    }
}
