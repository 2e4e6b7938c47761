/*
 * Turns epoch milliseconds held as text into a readable date-time string.
 */
package com.telredex.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间戳（文本）转成 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Uses the device's default time zone. Text that is not a number throws
        // NumberFormatException.
        return format.format(new Date(Long.parseLong(millis)));
    }
}
