/*
 * Drives the invitation screens end to end against the test server: the Me tab menu, the invite
 * screen, and the invited-friends and rewards lists. Two cached fixtures seed the server first:
 * world() with three invitees in mixed follow states, two of whom grab envelopes, and
 * manyFriends() with eleven invitees so that the lists need a second page. Each test logs the
 * inviter in, follows the intent each tap fires via next(), and checks on-screen text against
 * values the fixtures recorded. Because the fixtures are shared, tests must not change follows or
 * grabs.
 */
package com.telredex.android.wallet;

import static com.telredex.android.wallet.WalletJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.module.invitation.InvitationActivity;
import com.telredex.android.module.invitation.InvitationPersonDetailActivity;
import com.telredex.android.module.invitation.InvitationRewardDetailActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InvitationJobsTest extends AppTest {
    /** Inviter phone, its invite code, then the ids and nicknames of its three friends (newest last). */
    static String[] world;

    /**
     * A new inviter with three invited friends: it follows the first, it and the second follow each other, the
     * third is not followed. The first two grab envelopes from a video the seeded rich user paid from the wallet.
     */
    static synchronized String[] world() throws Exception {
        // Built once and shared; synchronized so that concurrent callers cannot seed two worlds.
        if (world != null) return world;
        String phone = phone(), token = account(phone, "");
        String code = data("/user/getInviteCode", token, "invite_code");
        // Friend i's id sits at 2 + i and its nickname at 5 + i, in creation order; the lists show
        // newest first, hence the 7 - i and 6 - i indexes in the tests.
        String[] w = {phone, code, "", "", "", "", "", ""}, friends = new String[3];
        for (int i = 0; i < 3; i++) {
            friends[i] = account(phone(), code);
            w[2 + i] = userId(friends[i]);
            w[5 + i] = data("/c_user/me", friends[i], "nickname");
        }
        // The inviter follows friends 0 and 1, and only friend 1 follows back, giving "已关注",
        // "互相关注" and "未关注" for friends 0, 1 and 2.
        api("/user/followUser", token, "{\"follow_user_id\":\"" + w[2] + "\"}");
        api("/user/followUser", token, "{\"follow_user_id\":\"" + w[3] + "\"}");
        api("/user/followUser", friends[1], "{\"follow_user_id\":\"" + userId(token) + "\"}");
        // The rich account pays for the video, so the inviter earns only commission: two grabs at
        // ¥0.03 make the 0.06 the screens show.
        String news = paidVideo(account(RICH, ""));
        for (int i = 0; i < 2; i++) api("/user/gainRedEnvelope", friends[i], "{\"news_id\":\"" + news + "\"}");
        // The fixture is cached only after every call succeeds; any exception leaves world null,
        // so the next caller seeds again with new phones.
        return world = w;
    }

    static String many;

    /** An inviter with eleven invited friends, each of whom grabs one envelope from the rich user's videos; its phone. */
    static synchronized String manyFriends() throws Exception {
        if (many != null) return many;
        String phone = phone(), code = data("/user/getInviteCode", account(phone, ""), "invite_code"), rich = account(RICH, ""), news = "";
        for (int i = 0; i < 11; i++) {
            // A new five-envelope video is published at i = 0, 5 and 10: grabs 0–4 empty the
            // first, grabs 5–9 empty the second, and the eleventh grab uses the third.
            if (i % 5 == 0) news = paidVideo(rich);
            // This gives eleven invitees and eleven commissions: ten fill a first page and the
            // eleventh needs the second.
            api("/user/gainRedEnvelope", account(phone(), code), "{\"news_id\":\"" + news + "\"}");
        }
        return many = phone;
    }

    static String userId(String token) throws Exception { return data("/user/getUserInfo", token, "id"); }

    static InvitationActivity invitation(String[] w) {
        login(w[0]);
        return start(InvitationActivity.class, new Intent());
    }

    static java.util.List<View> rows(RecyclerView list, int n) throws Exception {
        // RecyclerView creates child views only during layout, so once n items are counted the
        // list is laid out on a 1080 x 5000 box; without that, getChildAt returns null.
        waitFor(() -> list.getAdapter().getItemCount() == n);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) out.add(list.getChildAt(i));
        return out;
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    @Test
    public void inviteScreenFromMeTabShowsCodeCountCommissionAndShares() throws Exception {
        String[] w = world();
        login(w[0]);
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> !SharedPreferencesUtils.getString("text_rule_invitation").isEmpty());
        click(main, R.id.tv_my);
        // The Me tab's view belongs to the one visible fragment; get() throws, failing the test,
        // if no fragment is visible.
        View me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).findFirst().get().getView();
        me.findViewById(R.id.fl_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.v_invitation_layout).performClick();
        Intent intent = next(main);
        while (!InvitationActivity.class.getName().equals(intent.getComponent().getClassName())) intent = next(main);
        InvitationActivity a = start(InvitationActivity.class, intent);
        // Waits for the invite code to load; the count of 3 and the commission of 0.06 follow from
        // world().
        waitFor(() -> WalletJobsTest.text(a, R.id.iv_code).equals(w[1]));
        assertEquals("3", WalletJobsTest.text(a, R.id.tv_num));
        assertEquals("0.06", WalletJobsTest.text(a, R.id.tv_amount));
        assertEquals(SharedPreferencesUtils.getString("text_rule_invitation"), WalletJobsTest.text(a, R.id.tv_content));
        // tapped again until the share link has arrived ("分享链接为空" before) and the share sheet is the dialog on top
        waitFor(() -> {
            click(a, R.id.tv_share);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // clickText returns false until the latest dialog holds "微信好友", so the loop keeps
            // tapping; a true result ends the wait.
            return ShadowDialog.getLatestDialog() != null && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        });
        toast("您的设备未安装微信客户端");
    }

    @Test
    public void invitedFriendsListShowsFollowStateAndOpensTheFriend() throws Exception {
        String[] w = world();
        InvitationActivity a = invitation(w);
        click(a, R.id.v_invitation_person_laoyou);
        InvitationPersonDetailActivity d = start(InvitationPersonDetailActivity.class, next(a));
        java.util.List<View> rows = rows(d.findViewById(R.id.recycler_view), 3);
        assertEquals("3", WalletJobsTest.text(d, R.id.tv_num));
        String[] follow = {"已关注", "互相关注", "未关注"};
        for (int i = 0; i < 3; i++) {
            // Row 0 is friend 2 (w[7]) and row 2 is friend 0 (w[5]); follow[2 - i] gives row 0
            // "未关注", row 1 "互相关注" and row 2 "已关注".
            assertEquals(w[7 - i], text(rows.get(i), R.id.tv_nick_name));
            assertEquals(follow[2 - i], text(rows.get(i), R.id.tv_focus));
        }
        // Row 1 is friend 1, whose id is w[3].
        rows.get(1).findViewById(R.id.ll_item_layout).performClick();
        Intent friend = next(d);
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(w[3], friend.getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
    }

    @Test
    public void rewardsListShowsEachCommissionAndOpensTheFriend() throws Exception {
        String[] w = world();
        InvitationActivity a = invitation(w);
        click(a, R.id.v_invitation_reward_laoyou);
        InvitationRewardDetailActivity d = start(InvitationRewardDetailActivity.class, next(a));
        // Only friends 0 and 1 grabbed, so there are two rows, friend 1 (w[6]) first, each showing
        // ¥0.03.
        java.util.List<View> rows = rows(d.findViewById(R.id.recycler_view), 2);
        assertEquals("0.06", WalletJobsTest.text(d, R.id.tv_amount));
        for (int i = 0; i < 2; i++) {
            assertEquals(w[6 - i], text(rows.get(i), R.id.tv_nick_name));
            assertEquals("¥0.03", text(rows.get(i), R.id.tv_amount));
        }
        rows.get(0).findViewById(R.id.ll_item_layout).performClick();
        assertEquals(w[3], next(d).getStringExtra(FriendDetailActivity.KEY_FRIEND_ID));
    }

    @Test
    public void invitedFriendsPageOnAfterAFailedFirstPageAndAFailedLoadMore() throws Exception {
        login(manyFriends());
        // The first page request fails while offline; the waits count toasts instead of matching
        // their text.
        dropNetwork();
        InvitationPersonDetailActivity d = start(InvitationPersonDetailActivity.class, new Intent());
        RecyclerView list = d.findViewById(R.id.recycler_view);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        pointAtServer();
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Zeroes the toast count so that the next wait sees only the load-more failure.
        ShadowToast.reset();
        dropNetwork();
        list.scrollBy(0, 100000); // reaching the end loads more; a pull as well would send a second request
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        pointAtServer();
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void rewardsListLoadsItsSecondPageOnPullUp() throws Exception {
        login(manyFriends());
        InvitationRewardDetailActivity d = start(InvitationRewardDetailActivity.class, new Intent());
        RecyclerView list = d.findViewById(R.id.recycler_view);
        // Ten of the eleven rows come first; reaching the end and pulling loads the eleventh.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
