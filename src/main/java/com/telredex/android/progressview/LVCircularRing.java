/*
 * Draws a loading ring: a faint full circle with a bright 100-degree arc on top, both in the bar
 * colour. startAnim drives the arc's start angle from 0 to 360 once per second without end, and
 * each update redraws the view; stopAnim cancels it. The ring fits the largest square inside the
 * padding, and its stroke is a tenth of that square's side.
 */
package com.telredex.android.progressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载圆环：淡色整圈上转动一段实色圆弧
 */
public class LVCircularRing extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBarColor = Color.WHITE;
    private float mStartAngle;
    private ValueAnimator mAnimator;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    public void startAnim() {
        // Cancelling any running animator first means repeated calls never leave two animators
        // updating the angle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100x60 view with no padding gives size 60 and stroke 6; left = (100-60)/2 + 3
        // = 23 and top = 0 + 3 = 3, so the rect spans 23..77 by 3..57 and the stroke's outer edge
        // stays inside the square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 10;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mBarColor);
        // Alpha is set after setColor because setColor replaces the alpha too; 60 of 255 makes the
        // track faint, and 255 restores full opacity for the arc.
        mPaint.setAlpha(60);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setAlpha(255);
        canvas.drawArc(mRect, mStartAngle, 100, false, mPaint);
    }
}
