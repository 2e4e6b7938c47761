/*
 * Static helpers for screen metrics, amount formatting and common user actions such as copying
 * text, dialling and debouncing taps. The helpers share no state.
 */
package com.telredex.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class Util {

    /**
     * 默认的防重复点击时间（毫秒）
     */
    private static final int QUICK_CLICK_TIME = 1000;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 when it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 格式化金额，不带千分位
     *
     * @param maxDigits 最多保留的小数位
     * @param minDigits 至少显示的小数位
     * @param roundUp   多余的小数进位（实付金额）
     * @param roundDown 多余的小数舍去（优惠金额）；两者都为 false 时四舍五入
     */
    public static String formatDouble(double value, int maxDigits, int minDigits, boolean roundUp, boolean roundDown) {
        // If both flags are true, roundUp wins. With maxDigits 2, 1.231 gives 1.24 with roundUp,
        // 1.23 with roundDown and 1.23 with neither.
        RoundingMode mode = roundUp ? RoundingMode.UP : (roundDown ? RoundingMode.DOWN : RoundingMode.HALF_UP);
        NumberFormat format = NumberFormat.getInstance(Locale.CHINA);
        // Without grouping, 12345.6 prints as 12345.6 rather than 12,345.6.
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDigits);
        // minDigits pads with zeros; for example, value 3 with minDigits 2 gives 3.00.
        format.setMinimumFractionDigits(minDigits);
        // 先去掉 double 运算的误差（如 1 - 0.9 得到的 0.09999999999999998），再进位或舍去
        return format.format(BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).setScale(maxDigits, mode));
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null, and the text becomes the primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 打开拨号界面并填好号码，由用户确认拨出
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void unallowQuickClick(TextView view) {
        unallowQuickClickWithTimes(view, QUICK_CLICK_TIME);
    }

    /**
     * 点击后禁用 millis 毫秒再恢复
     */
    public static void unallowQuickClickWithTimes(final TextView view, int millis) {
        // Re-enabling is posted to the view, so it runs on the UI thread once millis milliseconds
        // have passed.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }
}
