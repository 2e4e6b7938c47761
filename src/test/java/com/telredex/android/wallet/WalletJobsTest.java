/*
 * Exercises the wallet screens (balance, history, top-up, withdrawal, real-name form) against the
 * test server, and supplies the server helpers that InvitationJobsTest imports statically. api()
 * posts JSON with an optional token header, and account(), data() and paidVideo() build on it to
 * sign up phones, read fields and publish paid envelope videos, while loginAsMeTab() puts an
 * account into the app. Tests seed data through these calls, drive activities by tapping views and
 * idling the main looper, then compare screen text and toasts with the server's own answers. The
 * shared RICH account's balance changes across tests, so tests read it at the start rather than
 * assuming a fixed value.
 */
package com.telredex.android.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.invitation.InvitationActivity;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.wallet.AuthenticationActivity;
import com.telredex.android.module.wallet.MyWalletActivity;
import com.telredex.android.module.wallet.TopUpActivity;
import com.telredex.android.module.wallet.WalletDetailActivity;
import com.telredex.android.module.wallet.WithdrawalActivity;
import com.telredex.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class WalletJobsTest extends AppTest {
    static final String RICH = "13900000001";
    static final AtomicInteger PHONES = new AtomicInteger();

    static JsonObject api(String path, String token, String json) throws Exception {
        // Upload paths go to the server root and all others under /api, so "/upload/video" is not
        // prefixed while "/user/getMoney" becomes "/api/user/getMoney".
        Request.Builder b = new Request.Builder().url(System.getProperty("telredex.server") + (path.startsWith("/upload") ? "" : "/api") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // The body must be a JSON object; anything else makes parseString or getAsJsonObject
            // throw. The try block closes the response.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * "1371100" plus a four-digit counter makes an eleven-digit phone; for example, the third call
     * gives "13711000003". After 9999 calls the counter widens to five digits.
     */
    static String phone() { return "1371100" + String.format("%04d", PHONES.incrementAndGet()); }

    /** Logs a phone in on the backend alone (with an invite code or ""); returns its token. */
    static String account(String phone, String invite) throws Exception {
        api("/login/getsmscode", null, "{\"phone\":\"" + phone + "\"}");
        // Reads back the code the test server recorded for this phone, so no SMS is needed; a
        // refused login carries no token, and the chain of getters then throws.
        return api("/login/login", null, "{\"phone\":\"" + phone + "\",\"sms_code\":\"" + SERVER.lastSmsCode(phone)
                + "\",\"invite_code\":\"" + invite + "\"}").getAsJsonObject("data").get("token").getAsString();
    }

    static String data(String path, String token, String key) throws Exception {
        // Sends an empty JSON object and returns data.key as a string; it throws if the response
        // has no such field.
        return api(path, token, "{}").getAsJsonObject("data").get(key).getAsString();
    }

    /** Publishes a 23 s video with five red envelopes (0.30 each), paid from the wallet; returns its id. */
    static String paidVideo(String token) throws Exception {
        String upload = data("/common/getQiniuToken", token, "token");
        // The upload is authorised by the token from the first call, passed in the query string
        // rather than a header, hence the null token.
        String url = api("/upload/video?token=" + upload, null, "video").getAsJsonObject("data").get("url").getAsString();
        String news = api("/news/upload", token, "{\"url\":\"" + url + "\",\"video_time\":\"23\",\"info\":\"红包视频\",\"category_id\":\"1\",\"red_envelope_num\":5}")
                .getAsJsonObject("data").get("news_id").getAsString();
        api("/c_news/pay", token, "{\"type\":\"fbzpay\",\"news_id\":\"" + news + "\"}");
        return news;
    }

    /** The seeded user with a balance, logged in in the app after inviting one new user; returns its token. */
    static String richWithInvitee() throws Exception {
        String token = account(RICH, "");
        // The invitee gives RICH at least one child, which is the condition the wallet hint names
        // for unlocking withdrawal.
        account(phone(), data("/user/getInviteCode", token, "invite_code"));
        loginAsMeTab(RICH);
        return token;
    }

    /** Logs in in the app and stores the account (UserBean) as the Me tab does from c_user/me. */
    static void loginAsMeTab(String phone) throws Exception {
        // Fetches c_user/me with the app session's token and stores its data as a UserBean through
        // Gson, so screens that read the stored user see current values.
        String token = login(phone).getToken();
        UserManager.saveUserInfo(new com.google.gson.Gson().fromJson(api("/c_user/me", token, "{}").get("data"),
                com.telredex.android.bean.UserBean.class));
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so dialogs, toasts and started
        // intents exist when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String expected) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the expected text no longer
        // satisfies the wait once another toast follows it.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsBalanceAndWithdrawalRuleFromMeTab() throws Exception {
        String token = account(RICH, "");
        login(RICH);
        MainActivity main = start(MainActivity.class, new Intent());
        // Waits for the withdrawal rule to reach preferences before opening the wallet, whose hint
        // is then asserted.
        waitFor(() -> !com.telredex.android.utils.SharedPreferencesUtils.getString("text_rule_withdral").isEmpty());
        click(main, R.id.tv_my);
        click(main, R.id.v_wallet_layout);
        Intent intent = next(main);
        while (!MyWalletActivity.class.getName().equals(intent.getComponent().getClassName())) intent = next(main);
        MyWalletActivity wallet = start(MyWalletActivity.class, intent);
        String balance = data("/user/getMoney", token, "money");
        waitFor(() -> text(wallet, R.id.tv_money).equals(balance));
        assertEquals("满10元可提现，需成功邀请一位好友后开通提现。", text(wallet, R.id.tv_hint));
    }

    @Test
    public void historyListsIncomeAndSpendingFromPageZero() throws Exception {
        String token = account(RICH, ""), friend = account(phone(), data("/user/getInviteCode", token, "invite_code"));
        // Adds three entries for RICH in order: paying for the video, the invitee's grab crediting
        // an invite reward, then a withdrawal of 10. Newest first, these are the withdrawal,
        // "+0.03" and publish rows the table expects.
        api("/user/gainRedEnvelope", friend, "{\"news_id\":\"" + paidVideo(token) + "\"}");
        api("/c_pay/withdrawal", token, "{\"payway\":\"alipay\",\"money\":\"10\",\"user\":\"2088000000000009\"}");
        loginAsMeTab(RICH);
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        click(wallet, R.id.fl_right);
        WalletDetailActivity detail = start(WalletDetailActivity.class, next(wallet));
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The count must exceed three because RICH may already have history from earlier tests;
        // only the top three rows are checked.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        // Page "0" is the first page the screen loads; the in and out totals come from the same
        // response.
        JsonObject log = api("/c_user/money_log", token, "{\"page\":\"0\"}").getAsJsonObject("data");
        assertEquals("¥" + log.get("gain_money_sum").getAsString(), text(detail, R.id.tv_in_money));
        assertEquals("¥" + log.get("send_money_sum").getAsString(), text(detail, R.id.tv_out_money));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        String[][] rows = {{"提现到支付宝", "-10.00"}, {"邀请奖励", "+0.03"}, {"发布视频红包", "-1.58"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tv_price)).getText().toString());
        }
    }

    @Test
    public void historyPagesOnAfterAFailedFirstPageAndAFailedLoadMore() throws Exception {
        String token = account(RICH, "");
        JsonObject log;
        while ((log = api("/c_user/money_log", token, "{\"page\":\"1\"}").getAsJsonObject("data")).getAsJsonArray("detailed").size() == 0) paidVideo(token);
        int second = log.getAsJsonArray("detailed").size();
        loginAsMeTab(RICH);
        dropNetwork();
        WalletDetailActivity detail = start(WalletDetailActivity.class, new Intent());
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        toast("网络请求失败，请稍后重试");
        pointAtServer();
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("¥" + log.get("gain_money_sum").getAsString(), text(detail, R.id.tv_in_money));
        ShadowToast.reset();
        dropNetwork();
        list.scrollBy(0, 100000); // reaching the end loads more; a pull as well would send a second request
        toast("网络请求失败，请稍后重试");
        pointAtServer();
        pullUp((View) list.getParent());
        // For example, with 4 rows on page "1" the list must reach 14.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + second);
    }

    @Test
    public void topUpByAlipayCreatesAnOrderThatStaysUnpaid() throws Exception {
        // A fresh phone starts with a zero balance, so a failed top-up must leave "0.00".
        String token = login(phone()).getToken();
        TopUpActivity topUp = start(TopUpActivity.class, new Intent());
        click(topUp, R.id.tv_confirm);
        toast("请选择或者输入充值金额");
        RecyclerView tags = topUp.findViewById(R.id.recycler_view);
        tags.measure(0, 0);
        // Lays out the amount tags so that child 1, expected to read "200元", can be tapped.
        tags.layout(0, 0, 1080, 1000);
        TextView tag = tags.getChildAt(1).findViewById(R.id.tv_tag);
        assertEquals("200元", tag.getText().toString());
        tag.performClick();
        click(topUp, R.id.v_ali_pay_layout);
        click(topUp, R.id.tv_confirm);
        // The Alipay order cannot be paid here, so the app reports "支付失败"; the unchanged "0.00"
        // shows nothing was credited.
        toast("支付失败");
        assertEquals("0.00", data("/user/getMoney", token, "money"));
    }

    @Test
    public void withdrawalIsLockedUntilOneFriendIsInvited() throws Exception {
        loginAsMeTab(phone());
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        click(wallet, R.id.tv_withdrawal);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals(InvitationActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    static boolean clickText(View v, String text) {
        // Depth-first search: the first TextView whose text equals text is tapped through its
        // nearest ancestor with a click listener (itself included), so text inside a clickable row
        // works.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners()) c = (View) c.getParent();
            c.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // The search stops at the first match; false means nothing below v matched, which
            // callers inside waitFor treat as a reason to try again.
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** From the wallet's withdraw button to the withdrawal screen, as the unlocked user sees it. */
    static WithdrawalActivity openWithdrawal() throws Exception {
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        click(wallet, R.id.tv_withdrawal);
        Intent[] to = new Intent[1];
        // The intent may arrive later than the click, so next() is polled until it is non-null;
        // the one-element array carries the value out of the lambda.
        waitFor(() -> (to[0] = next(wallet)) != null);
        return start(WithdrawalActivity.class, to[0]);
    }

    @Test
    public void withdrawalToAlipayIsDebitedAndInTheHistory() throws Exception {
        String token = richWithInvitee();
        String before = data("/user/getMoney", token, "money");
        WithdrawalActivity w = openWithdrawal();
        assertEquals(before, text(w, R.id.tv_money));
        click(w, R.id.v_ali_pay_layout);
        ((EditText) w.findViewById(R.id.et_input_money)).setText("10");
        click(w, R.id.tv_confirm);
        toast("提现成功");
        // The server balance must drop by exactly 10; for example, "25.40" becomes "15.40", since
        // BigDecimal keeps the two decimal places.
        assertTrue(w.isFinishing());
        assertEquals(new java.math.BigDecimal(before).subtract(java.math.BigDecimal.TEN).toPlainString(), data("/user/getMoney", token, "money"));
        JsonObject row = api("/c_user/money_log", token, "{\"page\":\"0\"}").getAsJsonObject("data").getAsJsonArray("detailed").get(0).getAsJsonObject();
        assertEquals("提现到支付宝", row.get("content").getAsString());
        assertEquals("10.00", row.get("money").getAsString());
    }

    @Test
    public void withdrawalToWeChatTakesTheOpenIdWeChatHandsBack() throws Exception {
        String token = richWithInvitee();
        String before = data("/user/getMoney", token, "money");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        click(wallet, R.id.tv_withdrawal);
        Intent[] to = new Intent[1];
        waitFor(() -> (to[0] = next(wallet)) != null);
        // Built through a controller rather than start() so the test can pause and resume the
        // screen around the WeChat round trip.
        ActivityController<WithdrawalActivity> c = Robolectric.buildActivity(WithdrawalActivity.class, to[0]).setup();
        WithdrawalActivity w = c.get();
        ((EditText) w.findViewById(R.id.et_input_money)).setText("10");
        click(w, R.id.tv_confirm);
        // No WeChat client is installed, so this toast appears; the test then plays WeChat's part
        // itself.
        toast("您的设备未安装微信客户端");
        // Paused as if the app had switched to WeChat, then resumed once WXEntryActivity has
        // received the response.
        c.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful auth response with an openId that is unique to this run.
        resp.openId = "oWx" + System.nanoTime();
        start(WXEntryActivity.class, fromWeChat(resp));
        c.resume();
        toast("提现成功");
        assertEquals(new java.math.BigDecimal(before).subtract(java.math.BigDecimal.TEN).toPlainString(), data("/user/getMoney", token, "money"));
    }


    @Test
    public void withdrawalRefusesEmptyUnderMinimumAndAboveBalance() throws Exception {
        String token = richWithInvitee();
        String before = data("/user/getMoney", token, "money");
        WithdrawalActivity w = openWithdrawal();
        EditText input = w.findViewById(R.id.et_input_money);
        // Four refusals: empty, 5 (under the minimum of 10), "." (no number), and one more than
        // the balance; for example, "25.40" gives "26.40".
        String[][] cases = {{"", "请输入提现金额"}, {"5", "10起提！"}, {".", "请输入提现金额"}, {new java.math.BigDecimal(before).add(java.math.BigDecimal.ONE).toPlainString(), "提现金额不能大于可提金额"}};
        for (String[] k : cases) {
            input.setText(k[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // tapped again until the minimum from the config has arrived
            waitFor(() -> {
                click(w, R.id.tv_confirm);
                return k[1].equals(ShadowToast.getTextOfLatestToast());
            });
        }
        assertFalse(w.isFinishing());
        assertEquals(before, data("/user/getMoney", token, "money"));
    }

    @Test
    public void realNameAuthenticationIsSaved() throws Exception {
        login(phone());
        AuthenticationActivity a = start(AuthenticationActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_user_num)).setText("11010519491231002X");
        ((EditText) a.findViewById(R.id.et_user_car_num)).setText("6222020200112233");
        // Submitting a valid name, ID number and card number shows this toast and closes the
        // screen.
        click(a, R.id.tv_submit);
        toast("提交成功,请耐心等待审核！");
        assertTrue(a.isFinishing());
    }

    @Test
    public void realNameAuthenticationChecksNameIdNumberAndCard() throws Exception {
        login(phone());
        AuthenticationActivity a = start(AuthenticationActivity.class, new Intent());
        // Each row holds a name, ID number, card number and expected toast, and changes one field
        // of the valid set. A name of one space is refused like an empty one, the ID ending "0021"
        // is refused where "002X" passed, and a 15-digit card is refused where the 16-digit one
        // passed.
        String[][] cases = {
                {" ", "11010519491231002X", "6222020200112233", "请输入真实姓名"},
                {"张三", "", "6222020200112233", "请输入身份证号"},
                {"张三", "110105194912310021", "6222020200112233", "身份证无效，不是合法的身份证号码"},
                {"张三", "11010519491231002X", "", "请输入银行卡号"},
                {"张三", "11010519491231002X", "622202020011223", "银行卡号不合法，请核对后再提交"}};
        for (String[] k : cases) {
            ((EditText) a.findViewById(R.id.et_user_name)).setText(k[0]);
            ((EditText) a.findViewById(R.id.et_user_num)).setText(k[1]);
            ((EditText) a.findViewById(R.id.et_user_car_num)).setText(k[2]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(a, R.id.tv_submit);
            toast(k[3]);
        }
        assertFalse(a.isFinishing());
    }
}
