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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telredex.android/" + R.raw.red_packt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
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

    static MainActivity home() {
        MainActivity main;
        synchronized (SERVER) {
            main = start(MainActivity.class, new Intent());
        }
        return main;
    }

    @Test
    public void explore() throws Exception {
        String[] author = account("13700000051");
        String v1 = publish(author[0], "blocked video", "http://ad.example/d", 0);
        User me = viewer("13700000052");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = home();
        waitFor(() -> text(main, R.id.tv_title).equals("blocked video"));
        main.findViewById(R.id.tv_link).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        System.out.println("toast " + toast() + " clip " + cm.getPrimaryClip().getItemAt(0).getText());
        main.findViewById(R.id.tv_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = next(main);
        android.app.Activity wa = start(com.telredex.android.module.HomeWebViewActivity.class, web);
        android.webkit.WebView wv = (android.webkit.WebView) findType(wa.getWindow().getDecorView(), android.webkit.WebView.class);
        System.out.println("web " + shadowOf(wv).getLastLoadedUrl() + " title? " + clickText(wa.getWindow().getDecorView(), "详情XX"));
        main.findViewById(R.id.iv_report).performClick();
        frames();
        clickText(dialog(), "举报");
        shadowOf(Looper.getMainLooper()).idle();
        Intent rep = next(main);
        android.app.Activity ra = start(com.telredex.android.module.main.home.ReportActivity.class, rep);
        ra.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast " + toast());
        frames();
        System.out.println("pick " + clickText(ra.findViewById(R.id.recycler_view), "垃圾广告"));
        frames();
        ra.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sub = next(ra);
        System.out.println("finished " + ra.isFinishing() + " sub " + sub.getExtras());
        android.app.Activity sa = start(com.telredex.android.module.main.home.RepoerSubmitActivity.class, sub);
        System.out.println("type " + text(sa, R.id.tv_type));
        ((TextView) sa.findViewById(R.id.et_content)).setText("spam link");
        sa.findViewById(R.id.tv_submit).performClick();
        waitFor(sa::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast " + toast());
        main.findViewById(R.id.iv_report).performClick();
        frames();
        clickText(dialog(), "拉黑");
        waitFor(() -> toast() != null && toast().startsWith("拉黑成功"));
        System.out.println("black " + api("/api/user/Blacklist", me.getToken(), "{}"));
        System.out.println("feed " + api("/api/user/getRecommendNews", me.getToken(), "{\"page\":1,\"limit\":1}"));
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tab_layout);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location loc = new android.location.Location("gps");
        loc.setLatitude(30.58);
        loc.setLongitude(114.30);
        loc.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(loc);
        android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
        a.setAdminArea("湖北省");
        a.setLocality("武汉市");
        a.setSubLocality("江岸区");
        android.os.Bundle ex = new android.os.Bundle();
        ex.putString("adcode", "420102");
        a.setExtras(ex);
        org.robolectric.shadows.ShadowGeocoder.setIsPresent(true);
        shadowOf(new android.location.Geocoder(main)).setFromLocation(java.util.Collections.singletonList(a));
        tabs.getTabAt(2).select();
        frames();
        System.out.println("ad " + com.blankj.utilcode.util.SPUtils.getInstance().getString("AD_CODE") + " addr " + com.blankj.utilcode.util.SPUtils.getInstance().getString("ADDRESS"));
        main.findViewById(R.id.v_select_city_layout).performClick();
        frames();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View picker = dialog();
        android.widget.ListView lv = (android.widget.ListView) findType(picker, android.widget.ListView.class);
        System.out.println("located " + lv.getAdapter().getItem(1));
        int pos = -1;
        for (int k = 0; k < lv.getAdapter().getCount(); k++) if ("上海".equals(lv.getAdapter().getItem(k))) { pos = k; break; }
        lv.performItemClick(null, pos, pos);
        frames();
        System.out.println("city " + text(main, R.id.tv_city_name));
    }

    static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findType(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String text2(View v) {
        return ((TextView) v).getText().toString();
    }
}
