/*
 * Drives the VIP screens under Robolectric against a local server and checks two things: what the
 * UI shows, and what the account became, read back through direct JSON calls to the same server.
 * Each test logs in its own account, builds MainActivity and switches to the VIP tab. It then
 * follows one flow: the merchant QR, sharing, a wallet purchase, a refused wallet payment, unpaid
 * third-party payments, leaving the payment screen, exchange codes or the rights page. The helpers
 * share the main looper and the queue of started activities, and started() consumes that queue, so
 * each expected screen is awaited once, in the order the app opens it.
 */
package com.telredex.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.ui.activity.ExplanationRightsActivity;
import com.telredex.android.ui.activity.PaymentResultActivity;
import com.telredex.android.ui.activity.VipPaymentActivity;
import com.telredex.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The VIP tab, buying VIP, exchange codes, the payment result. */
public class VipJobsTest extends AppTest {

    /** A call to the backend replacement as the app makes it (JSON body, token header). */
    static JsonObject api(String path, String token, String json) throws Exception {
        // Every path is prefixed with /api and sent as a POST, so even reads like /c_user/me carry
        // a JSON body, here usually "{}".
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + SERVER.port() + "/api" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // A null token sends no header at all, which lets a test call endpoints without being
        // logged in.
        if (token != null) b.header("token", token);
        // Try-with-resources closes the response after the body is read; a body that is not a JSON
        // object makes getAsJsonObject throw and fails the test.
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static JsonObject me(String token) throws Exception {
        // Returns only the "data" member, so callers read fields like is_vip, money and vip_card
        // directly.
        return api("/c_user/me", token, "{}").getAsJsonObject("data");
    }

    static void frames() {
        // Advances the paused main looper's clock by two seconds, running every post delayed up to
        // that long, such as view updates and dialog animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The next started activity of that class (earlier ones are skipped). */
    static Intent started(Class<?> type) throws Exception {
        // A one-element array because the lambda can only capture effectively final locals but
        // must hand the match back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the whole queue on each poll, so non-matching intents are discarded for good;
            // if one poll drains two matches, the later one wins.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void waitText(android.app.Activity root, int id, String text) throws Exception {
        waitFor(() -> text.equals(((TextView) root.findViewById(id)).getText().toString()));
    }

    static void waitToast(String text) throws Exception {
        // Only the most recent toast is checked, so a later toast hides an earlier one that was
        // never seen.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitShown(android.app.Activity root, int id) throws Exception {
        waitFor(() -> root.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Taps the row or button with this label in the dialog on top. */
    static void tapInDialog(String label) {
        frames();
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so a row whose label only
        // contains this text would also be found.
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Keeps exact matches only; the cast assumes every matched view is a TextView.
        found.removeIf(v -> !label.equals(((TextView) v).getText().toString()));
        // Throws IndexOutOfBoundsException when no view carries exactly this label.
        found.get(0).performClick();
        frames();
    }

    static String qrText(ImageView v) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing's reader throws NotFoundException when the bitmap holds no readable QR code, which
        // fails the test instead of returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static ActivityController<MainActivity> vipTab() {
        // setup() runs create, start, postCreate and resume, so the activity is fully visible
        // before the tab is switched.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.tv_focus).performClick();
        frames();
        return c;
    }

    /**
     * The button argument picks the merchant or the user entry point; both lead to the same
     * payment screen.
     */
    static ActivityController<VipPaymentActivity> vipPayment(MainActivity main, int button) throws Exception {
        waitFor(() -> UserManager.getUserInfo() != null); // the payment screen lists prices only for a stored profile
        main.findViewById(button).performClick();
        // The payment activity is built from the intent MainActivity actually started, so its
        // extras match the real flow.
        ActivityController<VipPaymentActivity> pay = Robolectric.buildActivity(VipPaymentActivity.class, started(VipPaymentActivity.class)).setup();
        RecyclerView grid = pay.get().findViewById(R.id.recyclerview);
        // Three price options must load before any option can be tapped; the tests below rely on
        // the default and the second one.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        frames();
        return pay;
    }


    @Test
    public void merchantSeesPayQrOfItsCode() throws Exception {
        String token = login("13900000002").getToken();
        MainActivity main = vipTab().get();
        waitShown(main, R.id.ll_merchant_not_vip);
        // The merchant panel and the ordinary user panel are exclusive, so one showing means the
        // other stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_not_vip).getVisibility());
        ImageView qr = main.findViewById(R.id.iv_merchant_not_vip_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        String code = api("/c_merchat/qr_info", token, "{}").getAsJsonObject("data").get("code").getAsString();
        // The code read back from the merchant endpoint must equal the text decoded from the
        // displayed image, pixel by pixel.
        assertEquals(code, qrText(qr));
    }

    @Test
    public void shareInviteFromVipTab() throws Exception {
        login("13900000031");
        MainActivity main = vipTab().get();
        waitShown(main, R.id.ll_share);
        assertEquals("活动时间：即日起至2030-12-31", ((TextView) main.findViewById(R.id.tv_time)).getText().toString());
        main.findViewById(R.id.tv_share).performClick();
        tapInDialog("微信好友");
        // Under Robolectric the share target's client is not installed, so the expected outcome of
        // the tap is this toast, not a share.
        waitToast("您的设备未安装微信客户端");
    }

    @Test
    public void buyVipFromWalletThenTabShowsVipMerchantCard() throws Exception {
        String token = login("13900000001").getToken();
        BigDecimal before = me(token).get("money").getAsBigDecimal();
        ActivityController<MainActivity> tab = vipTab();
        VipPaymentActivity pay = vipPayment(tab.get(), R.id.tv_merchant_open_vip).get();
        RecyclerView grid = pay.findViewById(R.id.recyclerview);
        // Position 1 is the second price option, whose price 49.90 the result screen and the
        // balance check below expect.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        pay.findViewById(R.id.v_amount_pay_layout).performClick();
        pay.findViewById(R.id.tv_send).performClick();
        PaymentResultActivity result = start(PaymentResultActivity.class, started(PaymentResultActivity.class));
        waitText(result, R.id.tv_status, "支付成功");
        assertEquals("49.90", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(pay.isFinishing());
        JsonObject me = me(token);
        assertEquals("2", me.get("is_vip").getAsString());
        // BigDecimal equality also compares scale, so the server must return money with the same
        // number of decimals as before minus 49.90.
        assertEquals(before.subtract(new BigDecimal("49.90")), me.get("money").getAsBigDecimal());

        // Pausing and resuming makes the tab reload the profile, which is what switches it to the
        // VIP merchant card.
        tab.pause().resume();
        MainActivity main = tab.get();
        waitShown(main, R.id.rl_merchant_is_vip);
        waitText(main, R.id.tv_merchant_vip_code, me.get("vip_card").getAsString());
        main.findViewById(R.id.rl_merchant_is_vip).performLongClick();
        waitToast("保存成功");
        // Exactly one saved file may end in _vip.jpg, so the long click must write one image into
        // the cache directory.
        String[] saved = new java.io.File(com.telredex.android.Config.cachePath).list((dir, name) -> name.endsWith("_vip.jpg"));
        assertEquals(1, saved.length);
    }

    @Test
    public void walletTooLowIsRefused() throws Exception {
        String token = login("13900000032").getToken();
        VipPaymentActivity pay = vipPayment(vipTab().get(), R.id.tv_user_open_vip).get();
        // No price is tapped here, so the default option is charged; the wallet is chosen
        // explicitly.
        pay.findViewById(R.id.v_amount_pay_layout).performClick();
        pay.findViewById(R.id.tv_send).performClick();
        waitToast("余额不足");
        assertFalse(pay.isFinishing());
        // A refused payment must leave is_vip at "1", the value a non-VIP account has before
        // buying.
        assertEquals("1", me(token).get("is_vip").getAsString());
    }

    @Test
    public void weChatPayAndAlipayEndUnpaidAndResultSaysSo() throws Exception {
        String token = login("13900000033").getToken();
        ActivityController<VipPaymentActivity> c = vipPayment(vipTab().get(), R.id.tv_user_open_vip);
        VipPaymentActivity pay = c.get();
        // Sends with the default payment method, which is not the wallet here, so no result screen
        // is expected.
        pay.findViewById(R.id.tv_send).performClick();
        // Real sleeps interleaved with idling give the background request about half a second to
        // finish and post back to the main thread.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The payment screen is paused while the payment-callback activity runs, just as when the
        // user is sent to another app and back.
        c.pause();
        PayResp resp = new PayResp();
        // A user-cancel response is what the callback delivers, so the payment screen must report
        // failure and stay open.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        start(WXPayEntryActivity.class, fromWeChat(resp));
        c.resume();
        waitToast("支付失败");
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.v_ali_pay_layout).performClick();
        pay.findViewById(R.id.tv_send).performClick();
        PaymentResultActivity result = start(PaymentResultActivity.class, started(PaymentResultActivity.class));
        waitText(result, R.id.tv_status, "支付失败");
        // 19.90 and the one-month name belong to the default price option, confirming the failed
        // order kept that selection.
        assertEquals("19.90", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("VIP会员(1个月)", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", me(token).get("is_vip").getAsString());
        result.findViewById(R.id.tv_finish).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void leavingThePaymentAsksFirst() throws Exception {
        login("13900000034");
        VipPaymentActivity pay = vipPayment(vipTab().get(), R.id.tv_user_open_vip).get();
        // Both the system back key and the title bar's left icon must go through the same confirm
        // dialog.
        pay.onBackPressed();
        tapInDialog("继续支付");
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_left_img).performClick();
        tapInDialog("放弃");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void everyExchangeCodeIsRefused() throws Exception {
        String token = login("13900000035").getToken();
        MainActivity main = vipTab().get();
        main.findViewById(R.id.tv_redemption_code).performClick();
        frames();
        // MainActivity's own popups may open after the input dialog
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.tv_submit) != null).reduce((a, b) -> b).get();
        d.findViewById(R.id.tv_submit).performClick();
        // Submitting an empty field must be rejected on the device with a prompt, before any
        // request is made.
        waitToast("请输入兑换码");
        ((EditText) d.findViewById(R.id.et_code)).setText("VIP2024A1B2C3");
        d.findViewById(R.id.tv_submit).performClick();
        waitToast("兑换码无效或已被使用");
        // The success group stays GONE when the code is refused, and is_vip is checked on the
        // server to confirm nothing was granted.
        assertEquals(View.GONE, d.findViewById(R.id.group_success).getVisibility());
        assertEquals("1", me(token).get("is_vip").getAsString());
    }

    @Test
    public void vipRightsExplained() throws Exception {
        login("13900000036");
        VipPaymentActivity pay = vipPayment(vipTab().get(), R.id.tv_user_open_vip).get();
        pay.findViewById(R.id.public_title_right_img).performClick();
        ExplanationRightsActivity rights = start(ExplanationRightsActivity.class, started(ExplanationRightsActivity.class));
        assertEquals("会员权益", ((TextView) rights.findViewById(R.id.tv_title)).getText().toString());
        ArrayList<View> text = new ArrayList<>();
        rights.getWindow().getDecorView().findViewsWithText(text, "在合作商家消费享受会员折扣", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may contain the rights sentence, so the text is neither missing nor
        // shown twice.
        assertEquals(1, text.size());
    }
}
