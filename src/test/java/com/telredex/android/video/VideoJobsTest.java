/*
 * Robolectric tests of the video screens against the local test server SERVER: each test first
 * builds backend state over plain HTTP (accounts, published videos, likes, collections), then
 * drives MainActivity, a friend's profile, the report screens or VideoDetailsActivity by taps, and
 * finally reads the backend again to confirm what the UI sent. api, data, account, publish, top
 * and profile form the backend side with their own OkHttpClient; viewer logs in the app's user and
 * makes it current; home starts MainActivity while holding SERVER's lock. Looper time moves only
 * through idle and the polling helpers dialogWith and tapInDialog, and the @Before step clears the
 * current user so each test starts logged out.
 */
package com.telredex.android.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.HomeWebViewActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.home.HomeMyFragment;
import com.telredex.android.module.main.home.RepoerSubmitActivity;
import com.telredex.android.module.main.home.ReportActivity;
import com.telredex.android.module.publish.PublishActivity;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.module.video.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The home feed, the collected feed, the city tab, a friend's profile and the video detail screen. */
public class VideoJobsTest extends AppTest {

    /**
     * Before each test: with no current user, and with the raw sound registered as 1000 ms long
     * with no preparation delay, since ShadowMediaPlayer can only play a data source it has media
     * info for.
     */
    @Before
    public void loggedOutWithSound() {
        UserManager.get().clearUser();
        // The device decodes the red-packet sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telredex.android/" + R.raw.red_packt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // ---- backend side: accounts and published videos ----

    static JsonObject api(String path, String token, String json) throws Exception {
        // Each call posts the JSON body to the path on SERVER's port on the loopback host through
        // a new OkHttpClient, adding the token header only when a token is given;
        // try-with-resources closes the response once its body is parsed as a JSON object.
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + SERVER.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static JsonObject data(String path, String token, String json) throws Exception {
        // Unwraps the response's "data" object, which the callers index into directly.
        return api(path, token, json).getAsJsonObject("data");
    }

    /** Another user, logged in on the backend only: {token, id}. */
    static String[] account(String phone) throws Exception {
        // The login code comes from SERVER.lastSmsCode for that phone rather than from an SMS;
        // callers use [0] as the token and [1] as the user id.
        api("/api/login/getsmscode", null, "{\"phone\":\"" + phone + "\"}");
        JsonObject d = data("/api/login/login", null, "{\"phone\":\"" + phone + "\",\"sms_code\":\"" + SERVER.lastSmsCode(phone) + "\"}");
        return new String[]{d.get("token").getAsString(), d.get("user_id").getAsString()};
    }

    /** The app's user, with the finished profile MainActivity asks for. */
    static User viewer(String phone) throws Exception {
        // Unlike account, this logs in through the app's login helper; setting gender "1"
        // completes the profile, and the profile read back is parsed into UserInfoResponse and
        // attached before the user is made current.
        User user = login(phone);
        api("/api/user/updateUserInfo", user.getToken(), "{\"gender\":\"1\"}");
        user.setUserDetail(new Gson().fromJson(data("/api/user/getUserInfo", user.getToken(), "{}"), UserInfoResponse.class));
        UserManager.get().setCurrentUser(user);
        return user;
    }

    /** Uploads and publishes a 23 s video: free without envelopes, else paid from the author's wallet. */
    static String publish(String token, String info, String adUrl, int envelopes) throws Exception {
        // The upload token from getQiniuToken goes in the query string with the literal body
        // "video" as the file; the returned URL gets a 23000 ms duration in the shadow metadata
        // retriever, so the app reads 23 s, matching video_time.
        JsonObject up = data("/api/common/getQiniuToken", token, "{}");
        String url = data("/upload/video?token=" + up.get("token").getAsString(), null, "video").get("url").getAsString();
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "23000");
        JsonObject v = new JsonObject();
        v.addProperty("url", url);
        v.addProperty("video_time", "23");
        v.addProperty("info", info);
        v.addProperty("ad_url", adUrl);
        v.addProperty("category_id", "1");
        // With no envelopes the video is marked is_vip and no payment follows; a positive count is
        // sent as red_envelope_num instead.
        if (envelopes == 0) v.addProperty("is_vip", "yes");
        else v.addProperty("red_envelope_num", envelopes);
        String id = data("/api/news/upload", token, v.toString()).get("news_id").getAsString();
        // Paid videos then get the pay call with type "fbzpay" for the new news_id, which is what
        // the method returns.
        if (envelopes > 0) api("/api/c_news/pay", token, "{\"type\":\"fbzpay\",\"news_id\":\"" + id + "\"}");
        return id;
    }

    /** The newest video as the backend now gives it to this user's feed. */
    static JsonObject top(User u) throws Exception {
        // Page 1 with limit 1 returns only the newest entry as this user's feed shows it; a null
        // user sends no token and so reads the logged-out feed, and an empty feed makes get(0)
        // throw.
        return api("/api/user/getRecommendNews", u == null ? null : u.getToken(), "{\"page\":1,\"limit\":1}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    static JsonObject profile(User u, String otherId) throws Exception {
        // other_id asks for another user's profile as u sees it, which is where the is_follow flag
        // for u is read.
        return data("/api/user/getUserInfo", u.getToken(), "{\"other_id\":\"" + otherId + "\"}");
    }

    // ---- app side ----

    /**
     * MainActivity on the home tab. The backend answers under its own lock, so holding it keeps the feed's first
     * answer back until the screen is laid out (as on a device, where the network is slower than the first frame).
     */
    static MainActivity home(String title) throws Exception {
        // start runs inside synchronized(SERVER), so the server cannot answer the feed request
        // until the activity is created and laid out; the title wait runs after the lock is
        // released, and a null title skips it.
        MainActivity main;
        synchronized (SERVER) {
            main = start(MainActivity.class, new Intent());
        }
        if (title != null) waitFor(() -> text(main, R.id.tv_title).equals(title));
        return main;
    }

    static void idle(long ms) {
        // Moves the main looper clock ahead by ms and runs every task that falls due, which is how
        // the tests let the player, the red packet and the comment rows progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(View v) {
        // Unlike the startup tests' click, there is no isShown check here, so a tap also reaches
        // views that are hidden.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int icon(Activity a, int id) {
        // Resource id the ImageView's drawable was created from, compared with R.drawable
        // constants to tell the two states of a toggle icon apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The decor of the shown dialog that has this view (the invitation popup may show over the feed too). */
    static View dialogWith(int id) throws Exception {
        // A one-element array holds the result because the lambda cannot assign a local. Each poll
        // moves 200 ms of looper time, then scans every shown dialog; a later match overwrites an
        // earlier one, so the last showing dialog that has the view is returned.
        View[] found = new View[1];
        waitFor(() -> {
            idle(200);
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null) found[0] = d.getWindow().getDecorView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void tapInDialog(String text) throws Exception {
        // Polls like dialogWith, but taps the text in the first showing dialog that has it and
        // stops there.
        waitFor(() -> {
            idle(200);
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && tapText(d.getWindow().getDecorView(), text)) return true;
            }
            return false;
        });
    }

    /** Taps the view showing exactly this text (or its first clickable parent). */
    static boolean tapText(View root, String text) {
        // An exact-text TextView is tapped through its first clickable ancestor; the climb ends at
        // the top View of the tree when none is clickable, and that view gets the tap. A true
        // result ends the search in every enclosing call, so at most one view is tapped.
        if (root instanceof TextView && text.equals(text(root))) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            tap(v);
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Posts a comment in the sheet, replies to it, then posts a plain comment, which the sheet lists as a second one. */
    static void commentReplyAndComment(View sheet) throws Exception {
        // Worked case: after "seen it" the list has 1 row; tapping that row's comment area starts
        // a reply, so "me too" is appended to what the input already holds. The reply is done once
        // the input is emptied, and the list still has 1 row because replies sit inside their
        // parent row; "plain" then makes row 2, so the backend counts 3 comments against 2 rows.
        TextView input = sheet.findViewById(R.id.et_input_comment);
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        input.setText("seen it");
        tap(sheet.findViewById(R.id.tv_send_comment));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // 100 ms of looper time lets the new row be laid out, so getChildAt(0) finds it.
        idle(100);
        tap(list.getChildAt(0).findViewById(R.id.v_comments_layout));
        input.append("me too");
        tap(sheet.findViewById(R.id.tv_send_comment));
        waitFor(() -> text(input).isEmpty());
        input.setText("plain");
        tap(sheet.findViewById(R.id.tv_send_comment));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    static Intent next(Activity a, Class<?> type) {
        // Asserts that the next launched activity has the given class and returns its intent, so
        // the caller can read extras or start it.
        Intent i = next(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    // ---- the jobs ----

    @Test
    public void feedPlaysNewestVideoAndPagesOnSwipe() throws Exception {
        // Two free videos by one author; the feed shows the newest first, so home waits for "newer
        // clip". The nickname expected is the default one ending in the phone's last four digits,
        // prefixed with "@+".
        String[] author = account("13700000011");
        publish(author[0], "older clip", "", 0);
        publish(author[0], "newer clip", "http://ad.example/n", 0);
        MainActivity main = home("newer clip");
        assertEquals("@+用户0011", text(main, R.id.tv_nick_name));
        assertEquals("http://ad.example/n", text(main, R.id.tv_link));
        assertEquals("0", text(main, R.id.tv_good_num));
        RecyclerView pager = main.findViewById(R.id.recycler_view);
        // The pager holds as many items as the backend's count for the unpaged feed request.
        assertEquals(api("/api/user/getRecommendNews", null, "{}").get("count").getAsInt(), pager.getAdapter().getItemCount());
        // The player runs: half way through, the red packet comes up (a free video, nobody logged in).
        idle(10600);
        assertTrue(main.findViewById(R.id.iv_red_packet).isShown());
        // Item 1 is the older clip, whose empty ad URL leaves tv_link hidden.
        pager.smoothScrollToPosition(1);
        idle(3000);
        waitFor(() -> text(main, R.id.tv_title).equals("older clip"));
        assertFalse(main.findViewById(R.id.tv_link).isShown());
    }

    @Test
    public void likeAndUnlikeComeBackFromBackend() throws Exception {
        // The like must reach the backend: top reports like_num 1, and a new MainActivity shows 1
        // with the liked icon. After unliking, top reports is_like 1; these tests read 2 for a set
        // flag and 1 for an unset one.
        String[] author = account("13700000021");
        publish(author[0], "like me", "", 0);
        User me = viewer("13700000022");
        MainActivity main = home("like me");
        tap(main.findViewById(R.id.iv_good));
        waitFor(() -> text(main, R.id.tv_good_num).equals("1"));
        assertTrue(ShadowToast.showedToast("点赞成功"));
        assertEquals("1", top(me).get("like_num").getAsString());
        MainActivity again = home("like me");
        assertEquals("1", text(again, R.id.tv_good_num));
        assertEquals(R.drawable.ic_good_click, icon(again, R.id.iv_good));
        tap(again.findViewById(R.id.iv_good));
        waitFor(() -> text(again, R.id.tv_good_num).equals("0"));
        assertTrue(ShadowToast.showedToast("取消点赞成功"));
        assertEquals(1, top(me).get("is_like").getAsInt());
    }

    @Test
    public void collectAndUncollectComeBackFromBackend() throws Exception {
        String[] author = account("13700000031");
        publish(author[0], "keep me", "", 0);
        User me = viewer("13700000032");
        MainActivity main = home("keep me");
        // Collecting turns the icon red and top reports is_collect 2. Tab 1 is the collected list
        // inside refresh_layout, which then holds just this video; back on tab 0 a second tap
        // uncollects and collect_num returns to 0.
        tap(main.findViewById(R.id.iv_collection));
        waitFor(() -> text(main, R.id.tv_collection_num).equals("1"));
        assertTrue(ShadowToast.showedToast("收藏成功"));
        assertEquals(R.drawable.ic_collection_red, icon(main, R.id.iv_collection));
        assertEquals(2, top(me).get("is_collect").getAsInt());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        idle(100);
        RecyclerView saved = main.findViewById(R.id.refresh_layout).findViewById(R.id.recycler_view);
        waitFor(() -> saved.getAdapter().getItemCount() == 1);
        idle(100);
        assertEquals("keep me", text(saved.getChildAt(0).findViewById(R.id.tv_content)));
        tabs.getTabAt(0).select();
        idle(100);
        tap(main.findViewById(R.id.iv_collection));
        waitFor(() -> text(main, R.id.tv_collection_num).equals("0"));
        assertTrue(ShadowToast.showedToast("取消收藏成功"));
        assertEquals("0", top(me).get("collect_num").getAsString());
    }

    @Test
    public void followAndUnfollowAuthorFromFeed() throws Exception {
        // The follow flag is read from the author's profile as the viewer sees it: 2 after the
        // first tap, 1 after the second.
        String[] author = account("13700000041");
        publish(author[0], "follow me", "", 0);
        User me = viewer("13700000042");
        MainActivity main = home("follow me");
        assertEquals(R.drawable.ic_focus, icon(main, R.id.iv_focus));
        tap(main.findViewById(R.id.iv_focus));
        waitFor(() -> icon(main, R.id.iv_focus) == R.drawable.ic_focus_yes);
        assertEquals(2, profile(me, author[1]).get("is_follow").getAsInt());
        // A second tap on the same video unfollows.
        tap(main.findViewById(R.id.iv_focus));
        waitFor(() -> icon(main, R.id.iv_focus) == R.drawable.ic_focus);
        assertEquals(1, profile(me, author[1]).get("is_follow").getAsInt());
    }

    @Test
    public void commentAndReplyShowInSheetAndCount() throws Exception {
        String[] author = account("13700000051");
        publish(author[0], "talk about me", "", 0);
        User me = viewer("13700000052");
        MainActivity main = home("talk about me");
        tap(main.findViewById(R.id.iv_comments));
        View sheet = dialogWith(R.id.et_input_comment);
        TextView input = sheet.findViewById(R.id.et_input_comment);
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        // Whitespace-only input is refused with a toast before anything is sent.
        input.setText("  ");
        tap(sheet.findViewById(R.id.tv_send_comment));
        assertTrue(ShadowToast.showedToast("请输入评论内容"));
        input.setText("first!");
        tap(sheet.findViewById(R.id.tv_send_comment));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals("", text(input));
        idle(100);
        View row = list.getChildAt(0);
        assertEquals("first!", text(row.findViewById(R.id.tv_comments_content)));
        // Tapping the row prefills "@", the commenter's name and ":"; the appended text forms the
        // reply, shown inside the row as the replier's name, a colon and that whole input.
        tap(row.findViewById(R.id.v_comments_layout));
        assertEquals("@用户0052:", text(input));
        input.append("me too");
        tap(sheet.findViewById(R.id.tv_send_comment));
        ViewGroup replies = row.findViewById(R.id.v_replay_layout);
        waitFor(() -> replies.getChildCount() == 1);
        assertEquals("用户0052:@用户0052:me too", text(replies.getChildAt(0)));
        input.setText("plain");
        tap(sheet.findViewById(R.id.tv_send_comment));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Two comments and one reply count 3 on the backend while the list shows 2 rows, and a new
        // MainActivity shows 3 as well.
        assertEquals("3", top(me).get("comment_num").getAsString());
        assertEquals("3", text(home("talk about me"), R.id.tv_comments_num));
    }

    @Test
    public void grabbedRedPacketIsCreditedToWallet() throws Exception {
        String[] author = account("13700000001");
        // With 5 envelopes the video is paid, so a logged-in viewer sees the red packet after 10.6
        // s of playback; the tap hides it and opens a dialog whose amount must equal the viewer's
        // backend wallet.
        publish(author[0], "money inside", "", 5);
        User me = viewer("13700000061");
        MainActivity main = home("money inside");
        idle(10600);
        View packet = main.findViewById(R.id.iv_red_packet);
        assertTrue(packet.isShown());
        tap(packet);
        assertFalse(packet.isShown());
        String money = text(dialogWith(R.id.tv_money).findViewById(R.id.tv_money));
        assertEquals("0.30", money);
        assertEquals(money, data("/api/user/getMoney", me.getToken(), "{}").get("money").getAsString());
    }

    @Test
    public void dailyGrabLimitLeadsToPublishPrompt() throws Exception {
        String[] author = account("13700000001");
        User me = viewer("13700000071");
        // Five grabs through the API each return code 1; the sixth, tried through the UI, gets a
        // dialog whose button opens PublishActivity, and the wallet then still reads 1.50.
        for (int i = 0; i < 5; i++) {
            String id = publish(author[0], "grab " + i, "", 5);
            assertEquals(1, api("/api/user/gainRedEnvelope", me.getToken(), "{\"news_id\":\"" + id + "\"}").get("code").getAsInt());
        }
        publish(author[0], "one too many", "", 5);
        MainActivity main = home("one too many");
        idle(10600);
        tap(main.findViewById(R.id.iv_red_packet));
        tapInDialog("去发布");
        next(main, PublishActivity.class);
        assertEquals("1.50", data("/api/user/getMoney", me.getToken(), "{}").get("money").getAsString());
    }

    @Test
    public void adLinkOpensInWebViewOrIsCopied() throws Exception {
        String[] author = account("13700000081");
        publish(author[0], "see my shop", "http://shop.example/x", 0);
        MainActivity main = home("see my shop");
        // A long press copies the ad URL to the clipboard with a toast; a plain tap opens
        // HomeWebViewActivity with the title extra, and starting that intent loads exactly the
        // URL.
        main.findViewById(R.id.tv_link).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("已复制链接到剪切板"));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://shop.example/x", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(main.findViewById(R.id.tv_link));
        Intent web = next(main, HomeWebViewActivity.class);
        assertEquals("详情", web.getStringExtra(HomeWebViewActivity.KEY_TITLE));
        Activity page = start(HomeWebViewActivity.class, web);
        assertEquals("http://shop.example/x", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void reportVideoIsSentAsFeedback() throws Exception {
        String[] author = account("13700000091");
        String id = publish(author[0], "bad clip", "", 0);
        viewer("13700000092");
        MainActivity main = home("bad clip");
        // The report dialog's report entry passes the video id on. ReportActivity refuses to go on
        // without a type and launches nothing; once a type is picked it finishes and opens
        // RepoerSubmitActivity showing that type, which finishes with a toast after submitting.
        tap(main.findViewById(R.id.iv_report));
        tapInDialog("举报");
        Intent report = next(main, ReportActivity.class);
        assertEquals(id, report.getStringExtra(ReportActivity.KEY_VIDEO_ID));
        ReportActivity types = start(ReportActivity.class, report);
        idle(100);
        tap(types.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("请选择举报类型"));
        assertNull(next(types));
        assertTrue(tapText(types.findViewById(R.id.recycler_view), "垃圾广告"));
        tap(types.findViewById(R.id.tv_next));
        assertTrue(types.isFinishing());
        RepoerSubmitActivity submit = start(RepoerSubmitActivity.class, next(types, RepoerSubmitActivity.class));
        assertEquals("垃圾广告", text(submit, R.id.tv_type));
        ((TextView) submit.findViewById(R.id.et_content)).setText("spam");
        tap(submit.findViewById(R.id.tv_submit));
        waitFor(submit::isFinishing);
        assertTrue(ShadowToast.showedToast("举报成功，处理结果会在第一时间告知您～"));
    }

    @Test
    public void blockedAuthorLeavesTheFeed() throws Exception {
        // The rude author publishes last, so its clip is on top; blocking makes it the first
        // blacklist entry, and home then waits until the other author's clip heads the feed.
        publish(account("13700000101")[0], "still here", "", 0);
        String[] rude = account("13700000102");
        publish(rude[0], "rude clip", "", 0);
        User me = viewer("13700000103");
        MainActivity main = home("rude clip");
        tap(main.findViewById(R.id.iv_report));
        tapInDialog("拉黑");
        waitFor(() -> ShadowToast.showedToast("拉黑成功，您可以在设置中进行管理～"));
        assertEquals(rude[1], api("/api/user/Blacklist", me.getToken(), "{}").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("user").get("id").getAsString());
        home("still here");
    }

    @Test
    @Config(shadows = WuhanGeocoder.class)
    public void friendProfileShowsWorksLikesCollectsAndFollows() throws Exception {
        String[] author = account("13700000111");
        // The author's address is a latitude,longitude pair, and the profile shows WuhanGeocoder's
        // province and city joined by a middle dot.
        api("/api/user/updateUserInfo", author[0], "{\"address\":\"30.6,114.3\"}");
        String first = publish(author[0], "work a", "", 0);
        publish(author[0], "work b", "", 0);
        // The author likes its own first work, so on its profile the works grid holds 2, the likes
        // grid 1 and the collections grid 0.
        api("/api/user/likeNews", author[0], "{\"news_id\":\"" + first + "\"}");
        User me = viewer("13700000112");
        MainActivity main = home("work b");
        tap(main.findViewById(R.id.iv_head));
        Intent open = next(main, FriendDetailActivity.class);
        assertEquals(author[1], open.getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
        FriendDetailActivity friend = start(FriendDetailActivity.class, open);
        RecyclerView grid = friend.findViewById(R.id.recycler_view);
        waitFor(() -> text(friend, R.id.tv_nick_name).equals("用户0111") && grid.getAdapter().getItemCount() == 2);
        assertEquals("关注", text(friend, R.id.tv_follow));
        waitFor(() -> text(friend, R.id.tv_address).equals("湖北省·武汉市"));
        tap(friend.findViewById(R.id.ll_praise_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        tap(friend.findViewById(R.id.ll_collection_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        // Following from the profile raises fans to 1 and changes the button text; a second tap
        // brings both back.
        tap(friend.findViewById(R.id.ll_follow_layout));
        waitFor(() -> text(friend, R.id.tv_fans_num).equals("1"));
        assertEquals("取消关注", text(friend, R.id.tv_follow));
        assertEquals(2, profile(me, author[1]).get("is_follow").getAsInt());
        tap(friend.findViewById(R.id.ll_follow_layout));
        waitFor(() -> text(friend, R.id.tv_fans_num).equals("0"));
        assertEquals("关注", text(friend, R.id.tv_follow));
    }

    @Test
    public void collectedFeedLikesAndUncollects() throws Exception {
        String[] author = account("13700000121");
        String a = publish(author[0], "saved a", "", 0);
        String b = publish(author[0], "saved b", "", 0);
        User me = viewer("13700000122");
        // Both videos are collected through the API, so tab 1 lists 2 rows with "saved b", the
        // newest, first.
        for (String id : new String[]{a, b}) api("/api/user/collectNews", me.getToken(), "{\"news_id\":\"" + id + "\"}");
        MainActivity main = home(null);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(100);
        RecyclerView list = main.findViewById(R.id.refresh_layout).findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle(100);
        View row = list.getChildAt(0);
        assertEquals("saved b", text(row.findViewById(R.id.tv_content)));
        assertEquals("0人赞过", text(row.findViewById(R.id.tv_good_num)));
        // Liking from the row updates its "N人赞过" label from 0 to 1 and turns the icon red; the
        // same comment sheet flow as on the home feed follows.
        tap(row.findViewById(R.id.ll_good_layout));
        waitFor(() -> text(list.getChildAt(0).findViewById(R.id.tv_good_num)).equals("1人赞过"));
        assertEquals(R.drawable.ic_good_red, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_good_img)).getDrawable()).getCreatedFromResId());
        tap(list.getChildAt(0).findViewById(R.id.ll_comment_click_layout));
        View sheet = dialogWith(R.id.et_input_comment);
        commentReplyAndComment(sheet);
        tap(sheet.findViewById(R.id.iv_close));
        tap(list.getChildAt(0).findViewById(R.id.video_view));
        next(main, VideoDetailsActivity.class);
        // Uncollecting asks for confirmation; after it the list and the backend both hold 1 video,
        // and the like given here shows in the viewer's liked list.
        tap(list.getChildAt(0).findViewById(R.id.tv_collection));
        tapInDialog("确定");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, api("/api/user/getCollectNews", me.getToken(), "{}").get("count").getAsInt());
        assertEquals("1", api("/api/user/getLikeNews", me.getToken(), "{}").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("like_num").getAsString());
    }

    @Test
    public void detailScreenLikesCollectsFollowsAndComments() throws Exception {
        String[] author = account("13700000131");
        publish(author[0], "in detail", "http://ad.example/d", 0);
        User me = viewer("13700000132");
        // The friend's profile is opened directly by intent, and its only work leads to
        // VideoDetailsActivity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class)
                .putExtra(FriendDetailActivity.KEY_FRIEND_ID, author[1]);
        FriendDetailActivity friend = start(FriendDetailActivity.class, open);
        RecyclerView grid = friend.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        idle(100);
        tap(grid.getChildAt(0).findViewById(R.id.iv_img));
        VideoDetailsActivity detail = start(VideoDetailsActivity.class, next(friend, VideoDetailsActivity.class));
        assertEquals("in detail", text(detail, R.id.tv_title));
        tap(detail.findViewById(R.id.iv_good));
        waitFor(() -> text(detail, R.id.tv_good_num).equals("1"));
        tap(detail.findViewById(R.id.iv_collection));
        waitFor(() -> text(detail, R.id.tv_collection_num).equals("1"));
        // Follow and unfollow both run here, so top reports is_follow 1 while like and collect
        // stay set at 2 and comment_num is 3.
        tap(detail.findViewById(R.id.iv_focus));
        waitFor(() -> icon(detail, R.id.iv_focus) == R.drawable.ic_focus_yes);
        tap(detail.findViewById(R.id.iv_focus));
        waitFor(() -> icon(detail, R.id.iv_focus) == R.drawable.ic_focus);
        tap(detail.findViewById(R.id.iv_comments));
        View sheet = dialogWith(R.id.et_input_comment);
        commentReplyAndComment(sheet);
        tap(sheet.findViewById(R.id.iv_close));
        tap(detail.findViewById(R.id.tv_link));
        next(detail, HomeWebViewActivity.class);
        tap(detail.findViewById(R.id.iv_head));
        assertEquals(author[1], next(detail, FriendDetailActivity.class).getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
        JsonObject v = top(me);
        assertEquals(2, v.get("is_like").getAsInt());
        assertEquals(2, v.get("is_collect").getAsInt());
        assertEquals(1, v.get("is_follow").getAsInt());
        assertEquals("3", v.get("comment_num").getAsString());
        // The friend's grid shows the new count once the works tab loads again.
        tap(friend.findViewById(R.id.ll_works_layout));
        waitFor(() -> grid.getChildCount() == 1 && text(grid.getChildAt(0).findViewById(R.id.tv_praise_num)).equals("1"));
    }

    @Implements(Geocoder.class)
    public static class WuhanGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("湖北省");
            a.setLocality("武汉市");
            a.setSubLocality("江岸区");
            Bundle extras = new Bundle();
            extras.putString("adcode", "420102");
            a.setExtras(extras);
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = WuhanGeocoder.class)
    public void cityTabLocatesAndPicksTheLocatedCity() throws Exception {
        // Both location permissions are granted and a GPS fix is fed to the shadow LocationManager
        // before MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = home(null);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle(100);
        // On tab 2 the located place is saved: AD_CODE is the geocoder's adcode extra, and ADDRESS
        // joins province, city and district with no separator.
        assertEquals("420102", SPUtils.getInstance().getString("AD_CODE"));
        assertEquals("湖北省武汉市江岸区", SPUtils.getInstance().getString("ADDRESS"));
        tap(main.findViewById(R.id.v_select_city_layout));
        idle(100);
        ListView cities = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // In the picker item 1 is the located city and item 4 a fixed entry; clicking item 1 makes
        // it the tab's city.
        assertEquals("武汉市", cities.getAdapter().getItem(1));
        assertEquals("上海", cities.getAdapter().getItem(4));
        cities.performItemClick(null, 1, 1);
        idle(100);
        assertEquals("武汉市", text(main, R.id.tv_city_name));
    }

    static View find(View root, Class<?> type) {
        // Depth-first search returning the first view of the given type, the root included, or
        // null.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    // ---- rules and branches the jobs rest on ----

    @Test
    public void cityTabWithoutLocationPermissionAsksForIt() throws Exception {
        // With no permissions granted the city tab requests them; answering with two denials shows
        // the toast and leaves AD_CODE empty.
        MainActivity main = home(null);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle(100);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请授权定位权限～"));
        assertEquals("", SPUtils.getInstance().getString("AD_CODE"));
        // Location is off: the picker's locate request fails.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        tap(main.findViewById(R.id.v_select_city_layout));
        idle(100);
        ListView cities = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("定位失败，点击重新定位", cities.getAdapter().getItem(1));
    }

    @Test
    public void loggedOutViewerIsSentToLogin() throws Exception {
        String[] author = account("13700000141");
        publish(author[0], "log in first", "", 0);
        MainActivity main = home("log in first");
        // With nobody logged in, each of these five buttons opens LoginActivity instead of acting;
        // the red packet, shown to logged-out viewers even on a free video, does the same, and the
        // backend's like count stays 0.
        for (int id : new int[]{R.id.iv_good, R.id.iv_collection, R.id.iv_focus, R.id.iv_head, R.id.iv_report}) {
            tap(main.findViewById(id));
            next(main, LoginActivity.class);
        }
        idle(10600);
        tap(main.findViewById(R.id.iv_red_packet));
        next(main, LoginActivity.class);
        assertEquals("0", top(null).get("like_num").getAsString());
    }

    @Test
    public void freeVideoShowsNoRedPacketToLoggedInViewer() throws Exception {
        String[] author = account("13700000151");
        publish(author[0], "charity clip", "", 0);
        viewer("13700000152");
        MainActivity main = home("charity clip");
        idle(10600);
        assertFalse(main.findViewById(R.id.iv_red_packet).isShown());
    }

    /** 15 collected videos: page 2 holds 3, and reaches the lists even when page 1 is missing. */
    @Test
    public void collectedListsShowTheSecondPageWhenTheFirstIsMissing() throws Exception {
        User me = viewer("13700000161");
        // Five authors, from the last phone digits 2 to 6, publish three videos each, and the
        // viewer collects all 15.
        for (int a = 2; a <= 6; a++) {
            String author = account("1370000016" + a)[0];
            for (int i = 0; i < 3; i++) api("/api/user/collectNews", me.getToken(), "{\"news_id\":\"" + publish(author, "c" + i, "", 0) + "\"}");
        }
        // The app is pointed at port 1 while the collected tab makes its first load, then back at
        // the server; after the failure toast a pull-up loads page 2 with the 3 last videos, so a
        // page holds 12.
        System.setProperty("telredex.server", "http://127.0.0.1:1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = c.get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(100);
        pointAtServer();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        View focus = main.findViewById(R.id.refresh_layout);
        pullUp(focus);
        RecyclerView list = focus.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // On the My tab the collection grid shows page 1's 12; clearing the user and resuming
        // empties it, and after logging the same viewer in again a pull-up brings page 2's 3
        // items.
        tap(main.findViewById(R.id.tv_my));
        View my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeMyFragment) my = f.getView();
        RecyclerView grid = my.findViewById(R.id.recycler_view);
        tap(my.findViewById(R.id.ll_collection_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        UserManager.get().clearUser();
        c.pause().resume();
        assertEquals(0, grid.getAdapter().getItemCount());
        viewer("13700000161");
        c.pause().resume();
        pullUp(my.findViewById(R.id.refresh_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }
}
