/*
 * Animates a view's layout height over 300 ms, through one shared instance. Each call starts a new
 * ValueAnimator that writes every intermediate value into the view's LayoutParams.
 */
package com.telredex.android.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开/收起动画：把 View 的高度从 0 变到 height，或从当前高度变到 0
 */
public class DropAnim {

    private static final long DURATION = 300;

    /**
     * Created lazily without locking. The class keeps no per-animation state, so one instance
     * serves every caller.
     */
    private static DropAnim mInstance;

    public static DropAnim getInstance() {
        if (mInstance == null) {
            mInstance = new DropAnim();
        }
        return mInstance;
    }

    public void expand(View view, int height) {
        // Always starts from 0, whatever the view's current height.
        animateHeight(view, 0, height);
    }

    public void collapse(View view) {
        // Starts from the current laid-out height, which is 0 if the view has not been laid out
        // yet.
        animateHeight(view, view.getHeight(), 0);
    }

    private void animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Setting the params again requests a layout pass each frame. getLayoutParams must
                // not be null, so the view needs params, for example by being attached to a
                // parent.
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
