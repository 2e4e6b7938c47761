/*
 * Checks the app's input rules and shared helpers on real activities: ID-number validation, the
 * money input filter, the merchant discount split, the JSON converter, stored users, recycled list
 * rows, the multi-state base screen, form posts and the loading dialog. Each test opens its screen
 * with AppTest's start, drives the views directly and reads the result from labels, toasts or
 * dialogs. Wherever the checked effect is posted to the main looper, the test idles that looper
 * before asserting.
 */
package com.telredex.android.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.AppTest;
import com.sun.net.httpserver.HttpServer;
import com.telredex.android.R;
import com.telredex.android.adapter.RecommendAdapter;
import com.telredex.android.bean.RecommendBean;
import com.telredex.android.common.Global;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.exception.ResponseException;
import com.telredex.android.component.ui.BaseMultiStateActivity;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.LoginNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.wallet.AuthenticationActivity;
import com.telredex.android.module.wallet.TopUpActivity;
import com.telredex.android.progressview.ProgressTools;
import com.telredex.android.ui.activity.PaymentResultActivity;
import com.telredex.android.ui.activity.UserPaymentToMerchantActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;

public class RulesTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id that is missing from the layout or names another
     * view type fails the test with an exception.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void idCardIsCheckedForLengthDigitsBirthdayAndCheckCode() {
        // The name is filled once, so every case gets past the name check and fails only on the ID
        // number.
        AuthenticationActivity a = start(AuthenticationActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_user_name)).setText("张三");
        // The cases trip the checks in order: 16 characters fails the length, a trailing Y fails
        // the digits-or-X rule, February 30 is an invalid date, 2099 is out of range, and a valid
        // date with the wrong check code is rejected. The last number ends in lowercase x and
        // passes every ID check, so the next complaint is the missing bank card number.
        String[][] cases = {
                {"1101051949123100", "身份证号码长度应该为18位"},
                {"11010519491231002Y", "身份证号码除最后一位外都应为数字，最后一位可以是数字或X"},
                {"110105194902300021", "身份证出生日期无效"},
                {"110105209901010011", "身份证出生日期不在有效范围"},
                {"110101199003071234", "身份证无效，不是合法的身份证号码"},
                {"11010519491231002x", "请输入银行卡号"},
        };
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.et_user_num)).setText(c[0]);
            a.findViewById(R.id.tv_submit).performClick();
            // The toast is posted from the click, so the looper must run before the latest toast
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The ID number is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moneyInputTakesDigitsAndOnePointWithTwoDecimals() {
        EditText money = start(TopUpActivity.class, new Intent()).findViewById(R.id.et_input_money);
        // Characters are appended one at a time, so the filter sees each keystroke. Getting 1.23
        // from ".1a.2.34" means the leading point, the letter, the later points and the third
        // decimal digit were each dropped.
        for (char c : ".1a.2.34".toCharArray()) money.append(String.valueOf(c));
        assertEquals("1.23", money.getText().toString());
        money.setText("");
        // Eleven nines appended in one call leave the field empty, so the filter refuses the whole
        // insert rather than cutting it short.
        money.append("99999999999");
        assertEquals("", money.getText().toString());
    }

    @Test
    public void merchantDiscountSplitsAmountIntoSavedDownAndPaidUp() {
        // A discount of "9" means the payer pays 90 percent, as the first case shows: 100 gives 10
        // saved and 90 paid.
        Intent i = new Intent().putExtra("code", "m1").putExtra("name", "店").putExtra("discount", "9").putExtra("avatar", "");
        UserPaymentToMerchantActivity a = start(UserPaymentToMerchantActivity.class, i);
        // For 33.33, the saving 3.333 is cut to 3.33 and the paid part is the remainder, 30. For
        // 0.01, the saving shows as 0. Computed values lose trailing zeros, while empty or
        // lone-point input shows the fixed 0.00 in both labels.
        String[][] cases = {{"100", "￥ 10", "￥ 90"}, {"33.33", "￥ 3.33", "￥ 30"}, {"0.01", "￥ 0", "￥ 0.01"}, {"", "￥ 0.00", "￥ 0.00"},
                {".", "￥ 0.00", "￥ 0.00"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.et_amount)).setText(c[0]);
            assertEquals(c[1], text(a, R.id.tv_discounted_price));
            assertEquals(c[2], text(a, R.id.tv_actually_paid));
        }
    }

    @Test
    public void jsonConverterGivesDataOnSuccessAndThrowsTheServerMessageOnFailure() {
        // Success path: the converter unwraps the body, and data carries the backend's configured
        // minimum withdrawal.
        assertEquals("10", ConfigNetDataRepo.newInstance().getConfigObservable().toBlocking().single().body().data.getMin_withdrawal_money());
        // The phone "123" is refused by the backend, and the blocking single rethrows the failure
        // wrapped in a RuntimeException whose cause is the ResponseException.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> LoginNetDataRepo.newInstance().getSmsCodeObservable("123").toBlocking().single());
        ResponseException failure = (ResponseException) e.getCause();
        assertEquals(0, failure.getCode());
        assertEquals("请输入正确的手机号", failure.getErrorMessage());
        // The same server message is also shown as a toast once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userSavedThroughUserManagerIsReadBackAfterRestart() {
        User user = login("13800000301");
        // The profile is attached before saving, so the read-back must restore the nested user
        // detail as well as the token and id.
        user.setUserDetail(UserInfoNetDataRepo.newInstance().getUserInfoObservable(null).toBlocking().single().body().data);
        UserManager.get().setCurrentUser(user);
        // Clearing the in-memory user forces getCurrentUser to rebuild it from storage, as after a
        // restart.
        Global.user = null;
        User back = UserManager.get().getCurrentUser();
        assertEquals(user.getToken(), back.getToken());
        assertEquals(user.getUser_id(), back.getUser_id());
        // The expected nickname carries the last four digits of the login phone.
        assertEquals("用户0301", back.getUserDetail().getNickname());
        UserManager.get().clearUser();
        // The cache is cleared again, so the null check reads the cleared storage, not a leftover
        // object.
        Global.user = null;
        assertNull(UserManager.get().getCurrentUser());
    }

    @Test
    public void aRecycledMerchantRowShowsOnlyItsOwnPhotos() {
        Activity a = start(TopUpActivity.class, new Intent());
        RecommendBean none = new RecommendBean(), three = new RecommendBean(), one = new RecommendBean();
        three.photo = new String[]{"a.png", "b.png", "c.png"};
        one.photo = new String[]{"d.png"};
        RecommendAdapter adapter = new RecommendAdapter(a, null);
        adapter.setData(List.of(none, three, one));
        // A single holder is bound to each position in turn, as happens when RecyclerView recycles
        // a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        ImageView third = row.itemView.findViewById(R.id.iv_img2);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, third.getVisibility());
        third.setImageDrawable(new ColorDrawable(Color.RED)); // the third photo has arrived
        // Binding the one-photo row must drop the red drawable left by the three-photo row.
        // Otherwise a stale image would stay in the third slot.
        adapter.onBindViewHolder(row, 2);
        assertNull(third.getDrawable());
    }

    /** A screen as the app would build it on the multi-state base. */
    public static class StateScreen extends BaseMultiStateActivity {
        /**
         * The subclass layout provides tv_status, which the test looks up through the base class's
         * container.
         */
        @Override
        public int getLayoutResId() { return R.layout.activity_pay_result; }

        /**
         * Left empty; the test never reaches a retry.
         */
        @Override
        public void retryFetchData() { }
    }

    @Test
    public void aMultiStateScreenStartsInsideItsContainer() {
        // setup runs the create, start and resume callbacks, so the base class has built its views
        // before the lookups.
        StateScreen screen = Robolectric.buildActivity(StateScreen.class).setup().get();
        // Both the base container and a view from the subclass layout must be present, which shows
        // the layout was placed inside the container.
        assertNotNull(screen.findViewById(R.id.multi_state_layout));
        assertNotNull(screen.findViewById(R.id.tv_status));
    }

    @Test
    public void aFormPostOfTheOtherStackIsSentAsAForm() throws Exception {
        // A one-element array lets the handler, running on the server's thread, hand the header
        // back to the test thread that polls it.
        String[] type = new String[1];
        // Port 0 lets the system choose a free port, which is then read back for the URL.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            type[0] = ex.getRequestHeaders().getFirst("Content-Type");
            // A length of -1 sends the 200 status with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        capture.start();
        // The app takes its server address from this property, and the payment result screen posts
        // as soon as it starts.
        System.setProperty("telredex.server", "http://127.0.0.1:" + capture.getAddress().getPort());
        try {
            start(PaymentResultActivity.class, new Intent().putExtra("order", "1").putExtra("order_token", "t"));
            waitFor(() -> type[0] != null);
        } finally {
            // The server is stopped in finally, so a waitFor timeout does not leave the port
            // bound.
            capture.stop(0);
        }
        // startsWith allows a charset suffix after the form media type.
        assertTrue(type[0], type[0].startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void aSecondLoadingDialogClosesTheFirst() {
        Activity a = start(TopUpActivity.class, new Intent());
        ProgressTools.startProgress(a);
        Dialog first = ShadowDialog.getLatestDialog();
        // The second start must dismiss the first dialog itself, because the single stopProgress
        // afterwards closes only the latest one.
        ProgressTools.startProgress(a);
        ProgressTools.stopProgress();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
