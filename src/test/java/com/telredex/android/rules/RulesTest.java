package com.telredex.android.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.common.Global;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.exception.ResponseException;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.LoginNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.wallet.AuthenticationActivity;
import com.telredex.android.module.wallet.TopUpActivity;
import com.telredex.android.ui.activity.UserPaymentToMerchantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void idCardIsCheckedForLengthDigitsBirthdayAndCheckCode() {
        AuthenticationActivity a = start(AuthenticationActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_user_name)).setText("张三");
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
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moneyInputTakesDigitsAndOnePointWithTwoDecimals() {
        EditText money = start(TopUpActivity.class, new Intent()).findViewById(R.id.et_input_money);
        for (char c : ".1a.2.34".toCharArray()) money.append(String.valueOf(c));
        assertEquals("1.23", money.getText().toString());
        money.setText("");
        money.append("99999999999");
        assertEquals("", money.getText().toString());
    }

    @Test
    public void merchantDiscountSplitsAmountIntoSavedDownAndPaidUp() {
        Intent i = new Intent().putExtra("code", "m1").putExtra("name", "店").putExtra("discount", "9").putExtra("avatar", "");
        UserPaymentToMerchantActivity a = start(UserPaymentToMerchantActivity.class, i);
        String[][] cases = {{"100", "￥ 10", "￥ 90"}, {"33.33", "￥ 3.33", "￥ 30"}, {"0.01", "￥ 0", "￥ 0.01"}, {"", "￥ 0.00", "￥ 0.00"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.et_amount)).setText(c[0]);
            assertEquals(c[1], text(a, R.id.tv_discounted_price));
            assertEquals(c[2], text(a, R.id.tv_actually_paid));
        }
    }

    @Test
    public void jsonConverterGivesDataOnSuccessAndThrowsTheServerMessageOnFailure() {
        assertEquals("10", ConfigNetDataRepo.newInstance().getConfigObservable().toBlocking().single().body().data.getMin_withdrawal_money());
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> LoginNetDataRepo.newInstance().getSmsCodeObservable("123").toBlocking().single());
        ResponseException failure = (ResponseException) e.getCause();
        assertEquals(0, failure.getCode());
        assertEquals("请输入正确的手机号", failure.getErrorMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userSavedThroughUserManagerIsReadBackAfterRestart() {
        User user = login("13800000301");
        user.setUserDetail(UserInfoNetDataRepo.newInstance().getUserInfoUrl(null).toBlocking().single().body().data);
        UserManager.get().setCurrentUser(user);
        Global.user = null;
        User back = UserManager.get().getCurrentUser();
        assertEquals(user.getToken(), back.getToken());
        assertEquals(user.getUser_id(), back.getUser_id());
        assertEquals("用户0301", back.getUserDetail().getNickname());
        UserManager.get().clearUser();
        Global.user = null;
        assertNull(UserManager.get().getCurrentUser());
    }
}
