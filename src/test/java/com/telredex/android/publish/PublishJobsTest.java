/*
 * Robolectric tests drive the video-publishing flow against a local backend. The flow covers
 * picking or recording a clip, uploading it, and filling in the caption, category and free or
 * red-packet options. It continues through optional audience targeting with a map point and
 * radius, then payment by wallet, WeChat Pay or Alipay. The helpers build on each other:
 * uploaded() gets a storage token and uploads, detail() opens the detail screen on that URL and
 * waits for the free-slot answer, described() fills the screen in, and published() submits the
 * targeting screen. Assertions check both the screens and the backend state read through api():
 * balances, feeds and the serialized publish request. Most tests log in with a fresh number from
 * phone(), while the wallet test reuses FUNDED.
 */
package com.telredex.android.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.publish.AdvertisingActivity;
import com.telredex.android.module.publish.PayActivity;
import com.telredex.android.module.publish.PublishActivity;
import com.telredex.android.module.publish.PublishDetailActivity;
import com.telredex.android.module.publish.PublishMapActivity;
import com.telredex.android.module.publish.mode.PublishVideoRequest;
import com.telredex.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Publishing a video. */
public class PublishJobsTest extends AppTest {
    /**
     * Account reused by the wallet-payment test; its balance must cover a 1.05 charge.
     */
    public static final String FUNDED = "13900000008";
    /**
     * Counter behind phone(). Because it is static and atomic, each call in the run yields a new
     * number.
     */
    static final AtomicInteger PHONES = new AtomicInteger();
    /**
     * Toast expected after a free publish and after a successful wallet payment.
     */
    static final String DONE = "视频发布成功，审核过后将会为您推送～";

    /** Reverse geocoding answers the point it is asked about, as a street address would name it. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        /**
         * Set by the map test to make lookups fail. It is static, so it must be set back to false
         * afterwards, or every later lookup in the run fails.
         */
        static boolean offline;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws java.io.IOException {
            if (offline) throw new java.io.IOException("no network");
            Address a = new Address(Locale.CHINA);
            // The address line is the point itself to four decimals, e.g. 30.5928,114.3055, so a
            // test can predict the address shown for any point. Locale.US keeps the decimal point
            // regardless of the default locale.
            a.setAddressLine(0, String.format(Locale.US, "%.4f,%.4f", lat, lng));
            return Collections.singletonList(a);
        }
    }

    /**
     * The counter is padded to four digits, so count 7 gives 13712000007.
     */
    public static String phone() { return "1371200" + String.format("%04d", PHONES.incrementAndGet()); }

    /**
     * Posts json to the local test server and parses the reply body as a JSON object. The token
     * header is sent only when a token is given, and try-with-resources closes the response.
     */
    public static JsonObject api(String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + SERVER.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static String money(String token) throws Exception {
        // The balance comes back as the backend's string, and callers compare it as BigDecimal so
        // that 1.05 is subtracted exactly.
        return api("/api/user/getMoney", token, "{}").getAsJsonObject("data").get("money").getAsString();
    }

    /** "info|status" of the videos in the feed or in my works. */
    static List<String> infos(String token, boolean feed) throws Exception {
        // Page 1 with limit 500 fetches a test's few videos in a single request. Each entry
        // becomes caption|status.
        JsonArray a = api(feed ? "/api/user/getRecommendNews" : "/api/user/getUserNews", token, "{\"page\":1,\"limit\":500}").getAsJsonArray("data");
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject().get("info").getAsString() + "|" + e.getAsJsonObject().get("status").getAsString());
        return out;
    }

    static void click(Activity a, int id) {
        // Idling before the click runs pending posted work, such as a late network answer. Idling
        // after runs what the click posted, so asserts see the settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static void tag(Activity a, int layout, String text) throws Exception {
        ViewGroup g = a.findViewById(layout);
        // Tags are added once their list loads, so the helper waits for any child. It then clicks
        // the first child whose text matches exactly and fails the test if none does. Every child
        // is cast to TextView.
        waitFor(() -> g.getChildCount() > 0);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (((TextView) g.getChildAt(i)).getText().toString().equals(text)) {
                g.getChildAt(i).performClick();
                return;
            }
        }
        fail("no tag " + text);
    }

    /**
     * Only the latest toast is compared, so a test that waits twice for the same text must reset
     * ShadowToast in between.
     */
    static void toast(String text) throws Exception { waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** A clip uploaded to the storage the backend names; returns its URL. */
    public static String uploaded(String token) throws Exception {
        // Two steps: the backend issues an upload token, then the literal body clip is posted to
        // /upload/video with that token in the query and no token header. data.url in the reply is
        // the clip's address.
        String t = api("/api/common/getQiniuToken", token, "{}").getAsJsonObject("data").get("token").getAsString();
        return api("/upload/video?token=" + t, null, "clip").getAsJsonObject("data").get("url").getAsString();
    }

    static PublishDetailActivity detail(String token, int seconds) throws Exception {
        PublishDetailActivity d = start(PublishDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishDetailActivity.class)
                .putExtra(PublishDetailActivity.FILE_PATH, uploaded(token)).putExtra(PublishDetailActivity.VIDEO_LENG, seconds));
        View free = d.findViewById(R.id.ll_free);
        // The screen is ready once the free-slot answer has arrived: either the free option is
        // hidden because no slots remain, or its label reads 免费(n).
        waitFor(() -> free.getVisibility() == View.GONE || text(d, R.id.tv_pay_number).startsWith("免费("));
        return d;
    }

    /** The detail screen as a user fills it in (caption, category 美食, free or n red packets); the intent to the targeting screen. */
    static Intent described(String token, String info, int seconds, int packets) throws Exception {
        PublishDetailActivity d = detail(token, seconds);
        type(d, R.id.et_input_content, info);
        if (packets > 0) {
            // For red packets, the helper switches to paid only when the free option is offered;
            // with no free slots the paid panel is already shown.
            if (d.findViewById(R.id.ll_free).getVisibility() == View.VISIBLE) click(d, R.id.ll_pay);
            type(d, R.id.et_input_num, "" + packets);
        }
        // Category 美食 is sent as category_id 2, as the free-publish test asserts.
        tag(d, R.id.ll_voide_classify_layout, "美食");
        click(d, R.id.tv_next);
        return next(d);
    }

    /** The targeting screen left without targeting: submits and returns the next screen's intent. */
    static Intent published(String token, String info, int seconds, int packets) throws Exception {
        AdvertisingActivity adv = start(AdvertisingActivity.class, described(token, info, seconds, packets));
        click(adv, R.id.tv_confirm);
        Intent[] n = new Intent[1];
        // The next screen opens after an asynchronous submit, so the helper polls. The one-element
        // array lets the lambda keep the intent it saw.
        waitFor(() -> (n[0] = next(adv)) != null);
        return n[0];
    }

    static JsonObject request(Intent i) {
        // Gson omits null fields by default, so an option the screen left unset reads back as null
        // from get().
        return new Gson().toJsonTree(i.getSerializableExtra(AdvertisingActivity.KEY_PUBLISH_DATA)).getAsJsonObject();
    }

    static void fix(double lat, double lng) {
        // Grants fine location and sets a last known GPS fix, stamped with the current time, for
        // the map screen to start from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    static void drag(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        // One horizontal swipe from (100,100) by dx pixels, with down, move and up sharing one
        // timestamp; a negative dx drags left.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    @Test
    public void pickedOrRecordedVideoIsUploadedAndHandedOn() throws Exception {
        UserManager.get().clearUser();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.rl_publish);
        // While logged out, the publish button leads to the login screen instead of the publish
        // screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        login(phone());
        click(main, R.id.rl_publish);
        Intent open = next(main);
        assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());
        int seconds = 25;
        // Picking and recording follow the same path. The picker result is faked with one
        // LocalMedia of the given duration; the screen uploads it and opens the detail screen.
        for (int button : new int[]{R.id.tv_select_video, R.id.tv_record_video}) {
            PublishActivity publish = start(PublishActivity.class, open);
            click(publish, button);
            Intent picker = next(publish);
            File video = File.createTempFile("clip", ".mp4");
            Files.write(video.toPath(), ("video " + seconds).getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(video.getPath());
            // Duration is in milliseconds, and the detail intent carries whole seconds, so 25000
            // ms gives 25.
            media.setDuration(seconds * 1000L);
            ArrayList<LocalMedia> list = new ArrayList<>(Collections.singletonList(media));
            shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
            Intent[] detail = new Intent[1];
            waitFor(() -> (detail[0] = next(publish)) != null);
            assertEquals(PublishDetailActivity.class.getName(), detail[0].getComponent().getClassName());
            assertEquals(seconds, detail[0].getIntExtra(PublishDetailActivity.VIDEO_LENG, 0));
            String url = detail[0].getStringExtra(PublishDetailActivity.FILE_PATH);
            // Fetching the returned URL must give back the bytes written to the temp file, which
            // shows the upload carried the clip's content.
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("video " + seconds, r.body().string());
            }
            // The second round uses 61 seconds, so the two buttons are checked with different
            // lengths.
            seconds = 61;
            Thread.sleep(1000);
        }
    }

    @Test
    public void captionCategoryAndFreeSlotOrRedPacketBudget() throws Exception {
        String token = login(phone()).getToken();
        PublishDetailActivity d = detail(token, 25);
        // A fresh account has three free slots and starts on the free option, so the red-packet
        // panel is hidden.
        assertEquals("免费(3)", text(d, R.id.tv_pay_number));
        assertEquals(View.GONE, d.findViewById(R.id.ll_video_envelopes).getVisibility());
        JsonObject free = request(described(token, "a free clip", 25, 0));
        // A free publish has is_vip yes, no red-packet fields, and an empty ad_url because no
        // targeting was done.
        assertEquals("yes", free.get("is_vip").getAsString());
        assertEquals("2", free.get("category_id").getAsString());
        assertEquals("25", free.get("video_time").getAsString());
        assertEquals("", free.get("ad_url").getAsString());
        assertNull(free.get("red_envelope_num"));

        PublishDetailActivity p = detail(token, 25);
        // The rule icon opens a dialog that the close icon dismisses.
        click(p, R.id.iv_rule);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.iv_close).performClick();
        assertFalse(rules.isShowing());
        click(p, R.id.ll_pay);
        type(p, R.id.et_input_num, "10");
        // At 25 seconds one packet costs 0.3, so ten cost 3. The total is 3 × 1.05 = 3.15, while
        // red_envelope_actual_money keeps the 3.
        assertEquals("0.3", text(p, R.id.tv_one_price));
        assertEquals("3.15", text(p, R.id.tv_all_price));
        type(p, R.id.et_input_content, "a paid clip");
        tag(p, R.id.ll_voide_classify_layout, "旅行");
        click(p, R.id.tv_next);
        JsonObject paid = request(next(p));
        // A paid publish leaves is_vip unset, and 旅行 is sent as category 3.
        assertNull(paid.get("is_vip"));
        assertEquals("3", paid.get("category_id").getAsString());
        assertEquals("10", paid.get("red_envelope_num").getAsString());
        assertEquals("3.15", paid.get("red_envelope_money").getAsString());
        assertEquals("3", paid.get("red_envelope_actual_money").getAsString());
    }

    @Test
    public void optionTappedBeforeTheAccessAnswerSelectsThatOptionOnly() throws Exception {
        String token = login(phone()).getToken();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublishDetailActivity.class)
                .putExtra(PublishDetailActivity.FILE_PATH, uploaded(token)).putExtra(PublishDetailActivity.VIDEO_LENG, 25);
        synchronized (SERVER) { // the free-slot answer has not come yet
            PublishDetailActivity d = start(PublishDetailActivity.class, open);
            // Pay and then free are tapped before the free-slot answer arrives. The last tap
            // decides, so the envelope panel is shown and then hidden again.
            click(d, R.id.ll_pay);
            assertEquals(View.VISIBLE, d.findViewById(R.id.ll_video_envelopes).getVisibility());
            click(d, R.id.ll_free);
            assertEquals(View.GONE, d.findViewById(R.id.ll_video_envelopes).getVisibility());
        }
    }

    @Test
    public void refusesEmptyCaptionEmptyCountFewerThanFivePacketsAndNoCategory() throws Exception {
        String token = login(phone()).getToken();
        // Three free publishes spend the three free slots, so the next detail screen offers only
        // the paid option.
        for (int i = 0; i < 3; i++) published(token, "free " + i, 10, 0);
        PublishDetailActivity d = detail(token, 10);
        assertEquals(View.GONE, d.findViewById(R.id.ll_free).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_video_envelopes).getVisibility());
        // The rules are checked in this order: empty caption, empty count, fewer than five
        // packets, then no category even with five. Each row expects its own toast and no next
        // screen.
        String[][] steps = {{"", "", "请输入视频简介"}, {"clip", "", "请输入发布红包数量"}, {"clip", "4", "红包数量最少5个起发"},
                {"clip", "5", "请选择视频分类"}};
        for (String[] s : steps) {
            type(d, R.id.et_input_content, s[0]);
            type(d, R.id.et_input_num, s[1]);
            click(d, R.id.tv_next);
            toast(s[2]);
            assertNull(next(d));
        }
        // This is the total for the five packets left typed on a 10-second clip.
        assertEquals("1.05", text(d, R.id.tv_all_price));
    }

    @Test
    @Config(shadows = PointGeocoder.class)
    public void targetingAndMapPointGoWithThePublishRequest() throws Exception {
        String token = login(phone()).getToken();
        // Six packets on a 35-second clip, so confirming leads to payment, not a direct publish.
        AdvertisingActivity adv = start(AdvertisingActivity.class, described(token, "targeted", 35, 6));
        // The delivery toggle shows the targeting panel. The radius option then opens the map
        // screen, whose intent is read here.
        click(adv, R.id.tv_delivery);
        assertEquals(View.VISIBLE, adv.findViewById(R.id.ll_drop).getVisibility());
        tag(adv, R.id.genger_tag_layout, "女");
        tag(adv, R.id.age_tag_layout, "25-29岁");
        tag(adv, R.id.industry_tag_layout, "金融");
        tag(adv, R.id.interest_tag_layout, "美食");
        tag(adv, R.id.interest_tag_layout, "旅游");
        tag(adv, R.id.location_tag_layout, "半径投放");
        Intent mapIntent = next(adv);
        assertEquals(PublishMapActivity.class.getName(), mapIntent.getComponent().getClassName());

        fix(30.5928, 114.3055);
        PublishMapActivity map = start(PublishMapActivity.class, mapIntent);
        // The map first centers on the fix, and the shadow geocoder names the point itself.
        waitFor(() -> text(map, R.id.tv_address).equals("30.5928,114.3055"));
        drag(map.findViewById(R.id.mapview), -300);
        // Dragging moves the center, and a new lookup changes the shown address.
        waitFor(() -> !text(map, R.id.tv_address).equals("30.5928,114.3055"));
        String named = text(map, R.id.tv_address);
        PointGeocoder.offline = true; // a lookup that fails keeps the address shown
        drag(map.findViewById(R.id.mapview), -300);
        // The looper is idled so the failed lookup finishes before the address is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PointGeocoder.offline = false;
        assertEquals(named, text(map, R.id.tv_address));
        // The test picks the option that is sent as radius 500 below and confirms; the result
        // carries the center as LatLng lat,lng.
        click(map, R.id.v_two_layout);
        click(map, R.id.fl_right);
        Intent result = shadowOf(map).getResultIntent();
        String[] point = result.getStringExtra("LatLng").split(",");
        // The shown address must match the returned point to four decimals, and the left drag
        // moved the point east of the fix's 114.3055.
        waitFor(() -> text(map, R.id.tv_address).equals(String.format(Locale.US, "%.4f,%.4f",
                Double.parseDouble(point[0]), Double.parseDouble(point[1]))));
        assertTrue(Double.parseDouble(point[1]) > 114.3056);
        // Hands the map result back to the targeting screen as if the map activity had returned
        // it.
        shadowOf(adv).receiveResult(mapIntent, Activity.RESULT_OK, result);

        // Red packets need payment, so confirming opens the pay screen with the request attached.
        click(adv, R.id.tv_confirm);
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = next(adv)) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        JsonObject r = request(pay[0]);
        // Chosen tags go out as ids: 女 as 2, 25-29岁 as 25,29, 金融 as 2, and 美食 then 旅游 as 2,1.
        // Education, left untouched, is 0.
        assertEquals(result.getStringExtra("LatLng"), r.get("area").getAsString());
        assertEquals("500", r.get("radius").getAsString());
        assertEquals("2", r.get("gender").getAsString());
        assertEquals("25,29", r.get("age").getAsString());
        assertEquals("2", r.get("trade_id").getAsString());
        assertEquals("2,1", r.get("hobby").getAsString());
        assertEquals("0", r.get("edu").getAsString());
        // The video exists before payment: it has an id, shows in my works as 待支付, and stays out
        // of the feed.
        assertNotNull(r.get("news_id"));
        assertEquals(List.of("targeted|待支付"), infos(token, false));
        assertFalse(infos(token, true).toString().contains("targeted"));
    }

    @Test
    public void mapRadiusRules() throws Exception {
        PublishMapActivity map = start(PublishMapActivity.class, new Intent());
        click(map, R.id.fl_right);
        assertEquals("1000000", shadowOf(map).getResultIntent().getStringExtra("Scope"));
        map = start(PublishMapActivity.class, new Intent());
        click(map, R.id.v_six_layout);
        click(map, R.id.fl_right);
        toast("请输入自定义半径范围！");
        assertFalse(map.isFinishing());
        map = start(PublishMapActivity.class, new Intent());
        click(map, R.id.v_six_layout);
        type(map, R.id.et_input_num, "3000");
        click(map, R.id.fl_right);
        assertEquals("3000", shadowOf(map).getResultIntent().getStringExtra("Scope"));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
    }

    @Test
    public void freeVideoShowsInFeedAndMyWorks() throws Exception {
        String token = login(phone()).getToken();
        Intent main = published(token, "free clip " + token, 15, 0);
        toast(DONE);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A free publish goes straight to MainActivity. The mask checks only the
        // FLAG_ACTIVITY_CLEAR_TASK bit, which drops the publish screens from the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The token in the caption singles this video out in the shared feed. Its status is 公益视频,
        // and one of the three free slots is used, leaving 2.
        assertTrue(infos(token, true).contains("free clip " + token + "|公益视频"));
        assertEquals(List.of("free clip " + token + "|公益视频"), infos(token, false));
        assertEquals("2", api("/api/c_user/me", token, "{}").getAsJsonObject("data").get("free_video_count").getAsString());
    }

    /** Logs in and uses the free slots up, so the next publish is a paid one. */
    static String noFreeSlots(String phone) throws Exception {
        String token = login(phone).getToken();
        // Reads how many free slots remain and spends each by uploading through the API with
        // is_vip yes, so a fresh or used account both work. Zero left means no uploads.
        int left = api("/api/c_user/me", token, "{}").getAsJsonObject("data").get("free_video_count").getAsInt();
        for (int i = 0; i < left; i++) {
            api("/api/news/upload", token, "{\"url\":\"" + uploaded(token) + "\",\"video_time\":\"9\",\"info\":\"f\",\"category_id\":\"1\",\"is_vip\":\"yes\"}");
        }
        return token;
    }

    @Test
    public void walletPaymentDebitsAndOpensThePool() throws Exception {
        String token = noFreeSlots(FUNDED);
        BigDecimal before = new BigDecimal(money(token));
        String info = "paid clip " + token;
        PayActivity pay = start(PayActivity.class, published(token, info, 20, 5));
        // Five packets on a 20-second clip cost 1.05.
        assertEquals("¥1.05", text(pay, R.id.tv_pay_money));
        click(pay, R.id.v_amount_pay_layout);
        click(pay, R.id.tv_confirm);
        toast(DONE);
        Intent main = next(pay);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The wallet is debited exactly the price, and the video enters the feed as 普通视频.
        assertEquals(before.subtract(new BigDecimal("1.05")), new BigDecimal(money(token)));
        assertTrue(infos(token, true).contains(info + "|普通视频"));
    }

    @Test
    public void walletPaymentRefusedWhenTheBalanceIsShort() throws Exception {
        // A fresh account holds 0.00, so the wallet charge is refused and the balance stays
        // unchanged.
        String token = noFreeSlots(phone());
        PayActivity pay = start(PayActivity.class, published(token, "short", 20, 5));
        click(pay, R.id.v_amount_pay_layout);
        click(pay, R.id.tv_confirm);
        toast("余额不足");
        assertNull(next(pay));
        assertEquals("0.00", money(token));
        assertEquals("short|待支付", infos(token, false).get(0));
    }

    @Test
    public void weChatPayAndAlipayEndUnpaid() throws Exception {
        String token = noFreeSlots(phone());
        // A controller is used so the test can pause and resume the pay screen around the WeChat
        // callback.
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, published(token, "unpaid", 20, 5)).setup();
        PayActivity pay = c.get();
        click(pay, R.id.tv_confirm);
        // Confirming with the preselected method starts payment. Idling over about half a second
        // lets its asynchronous work finish.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Pausing, delivering a cancelled PayResp through WXPayEntryActivity, then resuming,
        // mimics leaving for WeChat and coming back.
        c.pause();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        start(WXPayEntryActivity.class, fromWeChat(resp));
        c.resume();
        toast("支付失败");
        // The first failure toast is cleared so the Alipay wait below needs a new one.
        ShadowToast.reset();
        click(pay, R.id.v_ali_pay_layout);
        click(pay, R.id.tv_confirm);
        toast("支付失败");
        // Neither method leaves the pay screen, and the video stays 待支付.
        assertNull(next(pay));
        assertEquals("unpaid|待支付", infos(token, false).get(0));
    }

}
