/*
 * Multiplies and divides doubles through BigDecimal and converts each result back to double.
 */
package com.telredex.android.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用 BigDecimal 做精确的小数运算，避免 double 误差
 */
public class ArithUtil {

    /**
     * 除法保留的小数位数
     */
    private static final int DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        // valueOf uses each double's shortest string form, so 0.1 times 3 gives 0.3, not
        // 0.30000000000000004.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double div(double v1, double v2) {
        // Rounds half up at 10 decimals; a zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
