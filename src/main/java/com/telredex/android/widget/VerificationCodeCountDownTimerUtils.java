/*
 * Runs a TextView through a countdown: each tick disables it and shows the whole seconds left, and
 * the finish re-enables it with the retry label. The countdown runs once start() is called on it.
 */
package com.telredex.android.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复可点
 */
public class VerificationCodeCountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public VerificationCodeCountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Adding 999 before dividing rounds up, so 4001 ms left reads 5s and 1 ms still reads 1s
        // rather than 0s.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
