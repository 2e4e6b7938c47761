/*
 * Builds a 300 ms alpha or translate animation and starts it on the view through one shared start
 * method. Entering animations return to the view's own state when done; leaving ones keep their
 * end frame, so the view stays invisible or off-screen until the caller hides or removes it in
 * onEnd.
 */
package com.telredex.android.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.telredex.android.interface_.CommCallBack;

/**
 * 弹窗用的渐变和底部滑入滑出动画。退出动画停在结束状态，结束时回调 onEnd（可为 null）
 */
public class AnimUtil {

    private static final long DURATION = 300;

    public static void fadeIn(View view) {
        start(view, new AlphaAnimation(0f, 1f), false, null);
    }

    public static void fadeOut(View view, CommCallBack onEnd) {
        start(view, new AlphaAnimation(1f, 0f), true, onEnd);
    }

    public static void enterFromBottom(View view) {
        // Relative-to-self values move by the view's own height: Y from 1 to 0 starts one full
        // height below and ends in place.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f), false, null);
    }

    public static void outToBottom(View view, CommCallBack onEnd) {
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f), true, onEnd);
    }

    private static void start(View view, Animation animation, boolean fillAfter, final CommCallBack onEnd) {
        animation.setDuration(DURATION);
        animation.setFillAfter(fillAfter);
        if (onEnd != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // onEnd receives null because there is no result to pass.
                    onEnd.onResult(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(animation);
    }
}
