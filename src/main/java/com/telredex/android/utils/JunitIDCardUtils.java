/*
 * Checks an ID number in four stages and returns the message of the first stage that fails:
 * length, character pattern, birth date, then the weighted check character.
 */
package com.telredex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号码校验：格式、出生日期、校验码
 */
public class JunitIDCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return 合法时返回空字符串，否则返回错误提示
     */
    public static String verification(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String id = idNumber.toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码除最后一位外都应为数字，最后一位可以是数字或X";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date as yyyyMMdd.
            Date birthday = format.parse(id.substring(6, 14));
            // Also rejects years before 1900 and dates after now.
            if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return "身份证出生日期不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and the products are summed.
            // The sum mod 11 picks the expected last character from CHECK_CODES; for example,
            // remainder 0 expects 1 and remainder 2 expects X.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
