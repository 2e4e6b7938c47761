/*
 * Robolectric tests of the message tab in MainActivity, run against the loopback backend. Each
 * test seeds data through direct API calls made as other accounts (account, call, video). It then
 * opens the tab on a page with messageTab and finds the visible page's RecyclerView with list.
 * Finally it waits for the row count with rows and reads cells or taps rows to check the profile
 * intent. Pages are indexed 0 likes, 1 fans, 2 red packets, 3 system messages. Failures are
 * simulated by pointing telredex.server at loopback port 1 and restoring it with pointAtServer.
 */
package com.telredex.android.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.event.Event_Login;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.home.HomeMessageFragment;
import com.telredex.android.module.main.home.HomeMyFragment;
import com.telredex.android.module.main.home.messagefragment.FansFragment;
import com.telredex.android.module.main.home.messagefragment.GoodFragment;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.publish.PublishJobsTest;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;

import java.time.Duration;

/** The message tab. */
public class MessageJobsTest extends AppTest {

    /**
     * Delegates to PublishJobsTest.phone(), so both test classes draw numbers from the same
     * source.
     */
    static String phone() { return PublishJobsTest.phone(); }

    /**
     * The nickname the tests expect for an account that never set one: 用户 followed by the phone
     * from index 7 on, e.g. 13712345678 gives 用户5678.
     */
    static String nick(String phone) { return "用户" + phone.substring(7); }

    /** Logs a phone in on the backend alone; returns {token, user id}. */
    static String[] account(String phone) throws Exception {
        // Goes through the backend alone, so the app's stored user is left untouched; the SMS code
        // is read back from the server's log.
        PublishJobsTest.api("/api/login/getsmscode", null, "{\"phone\":\"" + phone + "\"}");
        com.google.gson.JsonObject d = PublishJobsTest.api("/api/login/login", null, "{\"phone\":\"" + phone + "\",\"sms_code\":\""
                + SERVER.lastSmsCode(phone) + "\"}").getAsJsonObject("data");
        return new String[]{d.get("token").getAsString(), d.get("user_id").getAsString()};
    }

    /**
     * Posts a one-field JSON body and requires code 1 in the reply. A caller can fit extra fields
     * into key: in video, key type":"fbzpay","news_id builds {"type":"fbzpay","news_id":"<id>"}.
     */
    static void call(String path, String token, String key, String value) throws Exception {
        assertEquals(1, PublishJobsTest.api(path, token, "{\"" + key + "\":\"" + value + "\"}").get("code").getAsInt());
    }

    /**
     * Uploads a video as the token's user and returns its news id. Zero packets makes it a VIP
     * video. A positive count attaches that many red packets and then pays for them through
     * fbzpay; e.g. video(token, 5) sends red_envelope_num 5 and then calls /api/c_news/pay.
     */
    static String video(String token, int packets) throws Exception {
        String id = PublishJobsTest.api("/api/news/upload", token, "{\"url\":\"" + PublishJobsTest.uploaded(token) + "\",\"video_time\":\"9\","
                + "\"info\":\"mine\",\"category_id\":\"1\"," + (packets == 0 ? "\"is_vip\":\"yes\"" : "\"red_envelope_num\":\"" + packets + "\"")
                + "}").getAsJsonObject("data").get("news_id").getAsString();
        if (packets > 0) call("/api/c_news/pay", token, "type\":\"fbzpay\",\"news_id", id);
        return id;
    }

    /**
     * Advances the paused main looper by 500 ms of clock time, so posted layout, click and reply
     * work runs.
     */
    static void frames() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }

    /** MainActivity on its message tab, showing the page of that index. */
    static MainActivity messageTab(int page) {
        MainActivity main = start(MainActivity.class, new Intent());
        // tv_message switches MainActivity to the message tab.
        main.findViewById(R.id.tv_message).performClick();
        frames();
        // Page 0 needs no tab selection; the tests rely on the tab layout opening on its first
        // tab.
        if (page > 0) {
            ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(page).select();
            frames();
        }
        return main;
    }

    /**
     * Searches only HomeMessageFragment's child fragments and returns the first one of the given
     * type that is visible, or null. A page that was created but is hidden is therefore skipped.
     */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.isVisible()) return type.cast(c);
                }
            }
        }
        return null;
    }

    /**
     * Returns the recycler_view of the first visible child page of HomeMessageFragment, or null;
     * visibility picks the selected page when other pages are kept alive.
     */
    static RecyclerView list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.isVisible()) return c.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        return null;
    }

    /**
     * Waits, within waitFor's ten seconds, for the adapter to hold exactly n items, then runs
     * frames so the rows are laid out before cells are read.
     */
    static void rows(RecyclerView list, int n) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == n);
        frames();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers run
     * frames before reading.
     */
    static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's v_item_layout and returns the next activity intent the main activity
     * started.
     */
    static Intent tapRow(MainActivity main, RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.v_item_layout).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void whoLikedMyWorks() throws Exception {
        String token = login(phone()).getToken();
        String news = video(token, 0);
        String pa = phone(), pb = phone();
        String[] a = account(pa), b = account(pb);
        call("/api/user/likeNews", a[0], "news_id", news);
        call("/api/user/likeNews", b[0], "news_id", news);
        MainActivity main = messageTab(0);
        RecyclerView list = list(main);
        rows(list, 2);
        assertEquals(nick(pb), cell(list, 0, R.id.tv_nick_name));
        assertEquals(nick(pa), cell(list, 1, R.id.tv_nick_name));
        assertEquals("赞了你的作品", cell(list, 1, R.id.tv_hint));
        assertEquals("关注", cell(list, 1, R.id.tv_follow));
        call("/api/user/followUser", token, "follow_user_id", a[1]);
        Intent profile = tapRow(main, list, 1);
        assertEquals(a[1], profile.getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
        start(FriendDetailActivity.class, profile);
        waitFor(() -> cell(list, 1, R.id.tv_follow).equals("取消关注"));
    }

    @Test
    public void whoFollowedMe() throws Exception {
        login(phone());
        String pa = phone(), pb = phone();
        String[] a = account(pa), b = account(pb);
        String token = UserManager.get().getCurrentUser().getToken();
        String myId = UserManager.get().getCurrentUser().getUser_id();
        call("/api/user/followUser", a[0], "follow_user_id", myId);
        call("/api/user/followUser", b[0], "follow_user_id", myId);
        call("/api/user/followUser", token, "follow_user_id", b[1]);
        MainActivity main = messageTab(1);
        RecyclerView list = list(main);
        rows(list, 2);
        assertEquals(nick(pb), cell(list, 0, R.id.tv_nick_name));
        assertEquals("关注了你", cell(list, 0, R.id.tv_hint));
        assertEquals("互相关注", cell(list, 0, R.id.tv_follow));
        assertEquals("关注", cell(list, 1, R.id.tv_follow));
        assertEquals(a[1], tapRow(main, list, 1).getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
        // the badge follows back, then unfollows
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow).performClick();
        // frames runs inside the wait so the follow request's reply and the row's rebinding both
        // advance.
        waitFor(() -> { frames(); return "取消关注".equals(cell(list, 1, R.id.tv_follow)); });
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> { frames(); return "关注".equals(cell(list, 1, R.id.tv_follow)); });
    }

    @Test
    public void whoGrabbedMyRedPackets() throws Exception {
        String token = login(PublishJobsTest.FUNDED).getToken();
        String news = video(token, 5);
        String pa = phone(), pb = phone();
        call("/api/user/gainRedEnvelope", account(pa)[0], "news_id", news);
        String[] b = account(pb);
        call("/api/user/gainRedEnvelope", b[0], "news_id", news);
        MainActivity main = messageTab(2);
        RecyclerView list = list(main);
        // At least two rows are accepted here, and only the first two are checked.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        frames();
        assertEquals(nick(pb), cell(list, 0, R.id.tv_nick_name));
        assertEquals(nick(pa), cell(list, 1, R.id.tv_nick_name));
        assertEquals("领取了你的红包", cell(list, 0, R.id.tv_hint));
        assertEquals(b[1], tapRow(main, list, 0).getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
    }

    @Test
    public void systemMessagePageShowsItsTenRows() throws Exception {
        login(phone());
        RecyclerView list = list(messageTab(3));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void myLikesCountOpensTheMessageTab() throws Exception {
        login(phone());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_my).performClick();
        frames();
        main.findViewById(R.id.ll_good_layout).performClick();
        frames();
        HomeMessageFragment message = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) message = (HomeMessageFragment) f;
            if (f instanceof HomeMyFragment) assertTrue(f.isHidden());
        }
        assertTrue(message != null && message.isVisible());
        assertNotNull(shown(main, GoodFragment.class));
    }

    /**
     * Drags from y 20 down to 990 in 30-pixel steps and releases at 1000, all with the same event
     * time: a pull-to-refresh gesture on the layout holding the list.
     */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 30; y <= 1000; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    @Test
    public void listsPageAtTheEndAndRefreshFromTheFirstPage() throws Exception {
        login(phone());
        String myId = UserManager.get().getCurrentUser().getUser_id();
        for (int i = 0; i < 11; i++) call("/api/user/followUser", account(phone())[0], "follow_user_id", myId);
        MainActivity main = messageTab(1);
        RecyclerView list = list(main);
        rows(list, 10);
        list.scrollBy(0, 100000);
        rows(list, 11);
        list.scrollToPosition(0);
        frames();
        pullDown((View) list.getParent());
        rows(list, 10);
    }

    @Test
    public void emptyUntilLoggedInThenTheLoginEventReloads() throws Exception {
        UserManager.get().clearUser();
        MainActivity main = messageTab(0);
        View empty = ((View) list(main).getParent().getParent()).findViewById(R.id.v_no_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        String token = login(phone()).getToken();
        String news = video(token, 0);
        call("/api/user/likeNews", account(phone())[0], "news_id", news);
        EventBus.getDefault().post(new Event_Login());
        rows(list(main), 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void followTappedOnAProfileThatNeverLoadedDoesNothing() {
        UserManager.get().clearUser();
        FriendDetailActivity friend = start(FriendDetailActivity.class, new Intent().putExtra(FriendDetailActivity.KEY_FRIEND_ID, "1"));
        friend.findViewById(R.id.ll_follow_layout).performClick();
        frames();
        assertEquals("关注", ((TextView) friend.findViewById(R.id.tv_follow)).getText().toString());
    }

    @Test
    public void likesReturnedToShowTheirFirstPageOnce() throws Exception {
        String token = login(phone()).getToken();
        String news = video(token, 0);
        for (int i = 0; i < 11; i++) call("/api/user/likeNews", account(phone())[0], "news_id", news);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.tv_message).performClick();
        frames();
        RecyclerView list = list(c.get());
        rows(list, 10);
        list.scrollBy(0, 100000);
        rows(list, 11);
        c.pause().resume();
        rows(list, 10);
    }

    /** The first pages fail (the backend is unreachable), the next pull still shows the second. */
    @Test
    public void loadMoreAfterAFailedFirstPageShowsTheSecond() throws Exception {
        String token = login(phone()).getToken();
        String myId = UserManager.get().getCurrentUser().getUser_id();
        String news = video(token, 0);
        for (int i = 0; i < 11; i++) {
            String other = account(phone())[0];
            call("/api/user/followUser", other, "follow_user_id", myId);
            call("/api/user/likeNews", other, "news_id", news);
        }
        // Nothing listens on loopback port 1, so the first page of each message page fails.
        System.setProperty("telredex.server", "http://127.0.0.1:1");
        MainActivity main = messageTab(1);
        // Restored straight after opening, so later requests reach the server while the failed
        // ones report through a toast.
        pointAtServer();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        frames();
        RecyclerView fans = shown(main, FansFragment.class).getView().findViewById(R.id.recycler_view);
        // Page one never arrived, so the pull-up fetches page two, which holds only the eleventh
        // follower: one row. The like page, reached by its tab, is checked the same way.
        pullUp((View) fans.getParent());
        rows(fans, 1);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        frames();
        RecyclerView good = shown(main, GoodFragment.class).getView().findViewById(R.id.recycler_view);
        pullUp((View) good.getParent());
        rows(good, 1);
    }

    @Test
    public void redPacketPageThatFailedComesWithTheNextPull() throws Exception {
        String token = login(PublishJobsTest.FUNDED).getToken();
        String news = video(token, 11);
        for (int i = 0; i < 11; i++) call("/api/user/gainRedEnvelope", account(phone())[0], "news_id", news);
        MainActivity main = messageTab(2);
        RecyclerView list = list(main);
        rows(list, 10);
        System.setProperty("telredex.server", "http://127.0.0.1:1");
        list.scrollBy(0, 100000);
        frames();
        pointAtServer();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() > 10);
    }
}
