/*
 * A custom toolbar view that inflates a layout with a centered title and a left and a right slot,
 * each a FrameLayout holding a TextView and an ImageView. For each side, XML attributes choose
 * hidden, text or image. init reads the attributes first, then setupViews binds the children and
 * applies them. Clicks on either slot are throttled and forwarded to an OnClickMenuListener that
 * is read at click time, so it can be set after construction. Public show and hide methods switch
 * a slot's visibility and content at runtime.
 */
package com.telredex.android.component.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding.view.RxView;
import com.telredex.android.R;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TitleBar extends LinearLayout {
    /**
     * These three values are the ints that tbShowLeft and tbShowRight are read as; the default is
     * HIDE.
     */
    private static final int HIDE = 0;
    private static final int TEXT_VISIBLE = 1;
    private static final int IMAGE_VISIBLE = 2;

    private RelativeLayout rootRl;
    private TextView centerTv;

    private FrameLayout leftFl;
    private TextView leftTv;
    private ImageView leftIv;

    private FrameLayout rightFl;
    private TextView rightTv;
    private ImageView rightIv;

    /**
     * Checked on each click, so until it is set, taps on either slot are ignored.
     */
    private OnClickMenuListener mOnClickMenuListener;

    /**
     * Only read in setupViews; the runtime show methods change the views but not these fields.
     */
    private int mLeftShowEnum;
    private int mRightShowEnum;

    private String mLeftText;
    private String mRightText;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private String mTitleText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * A null AttributeSet from the code-only constructor leaves the defaults in place: both slots
     * hidden and a null title.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // 按 R.styleable.TitleBar 中的属性下标读取
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
            mLeftShowEnum = typedArray.getInt(R.styleable.TitleBar_tbShowLeft, TitleBar.HIDE);
            mLeftText = typedArray.getString(R.styleable.TitleBar_tbLeftText);
            mLeftDrawable = typedArray.getDrawable(R.styleable.TitleBar_tbLeftIcon);

            mRightShowEnum = typedArray.getInt(R.styleable.TitleBar_tbShowRight, TitleBar.HIDE);
            mRightText = typedArray.getString(R.styleable.TitleBar_tbRightText);
            mRightDrawable = typedArray.getDrawable(R.styleable.TitleBar_tbRightIcon);
            mTitleText = typedArray.getString(R.styleable.TitleBar_tbTitle);

            // The TypedArray must be recycled after the last read and before init returns; reading
            // it afterwards is not allowed.
            typedArray.recycle();
        }

        // Inflating must come before setupViews, because findViewById there searches the children
        // added by this layout.
        inflate(getContext(), R.layout.header_toolbar, this);

        setupViews();
    }


    private void setupViews() {
        rootRl = findViewById(R.id.rl_root);

        centerTv = findViewById(R.id.tv_center);

        leftTv = findViewById(R.id.tv_left);
        rightTv = findViewById(R.id.tv_right);

        leftIv = findViewById(R.id.iv_left);
        rightIv = findViewById(R.id.iv_right);

        leftFl = findViewById(R.id.fl_left);
        rightFl = findViewById(R.id.fl_right);

        centerTv.setText(mTitleText);

        // Any non-zero mode shows the slot; only 1 and 2 then choose which child is visible, and
        // other values keep the layout's defaults.
        leftFl.setVisibility(mLeftShowEnum == TitleBar.HIDE ? View.GONE : View.VISIBLE);
        // throttleFirst passes the first tap and drops the rest for one second; with taps at 0 ms,
        // 400 ms and 1200 ms, only 0 ms and 1200 ms reach the listener.
        RxView.clicks(leftFl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnClickMenuListener != null) {
                    mOnClickMenuListener.onClickLeft();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors on the click stream are only printed, and the click stays wired up.
                throwable.printStackTrace();
            }
        });
        // In text mode, the image is hidden so that only the label shows in the slot.
        if (mLeftShowEnum == TEXT_VISIBLE) {
            leftTv.setText(mLeftText);
            leftTv.setVisibility(View.VISIBLE);
            leftIv.setVisibility(View.GONE);
        }

        if (mLeftShowEnum == IMAGE_VISIBLE) {
            leftIv.setImageDrawable(mLeftDrawable);
            leftIv.setVisibility(View.VISIBLE);
            leftTv.setVisibility(View.GONE);
        }

        // The right slot is wired the same way as the left, including the one-second throttle.
        rightFl.setVisibility(mRightShowEnum == TitleBar.HIDE ? View.GONE : View.VISIBLE);
        RxView.clicks(rightFl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnClickMenuListener != null) {
                    mOnClickMenuListener.onClickRight();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        if (mRightShowEnum == TEXT_VISIBLE) {
            rightTv.setText(mRightText);
            rightTv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.GONE);
            rightFl.setVisibility(View.VISIBLE);
        }

        if (mRightShowEnum == IMAGE_VISIBLE) {
            rightIv.setImageDrawable(mRightDrawable);
            rightIv.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.GONE);
            rightFl.setVisibility(View.VISIBLE);
        }

    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        mOnClickMenuListener = onClickMenuListener;
    }

    /**
     * Resolves the string resource and then goes through the String overload.
     */
    public void setTitleText(@StringRes int stringResId) {
        setTitleText(getContext().getString(stringResId));
    }

    public void setTitleText(@Nullable String title) {
        centerTv.setText(title);
    }

    /**
     * Expects a color resource id, resolved against the current theme through ContextCompat.
     */
    public void setTitleColor(@ColorRes int color) {
        centerTv.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
     * missing '#'.
     */
    public void setTitleColor(String color) {
        centerTv.setTextColor(Color.parseColor(color));
    }

    /**
     * The color is applied to both this LinearLayout and the inner root layout, so the inflated
     * layout's own background does not hide it.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The View constructor may set a background from XML before setupViews has run, when
        // rootRl is still null.
        if (rootRl != null) {
            rootRl.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (rootRl != null) {
            rootRl.setBackground(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (rootRl != null) {
            rootRl.setBackgroundResource(resid);
        }
    }

    /**
     * 显示右侧Layout
     */
    public void showRightLayout() {
        if (rightFl != null) {
            rightFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏右侧Layout
     */
    public void hideRightLayout() {
        if (rightFl != null) {
            rightFl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示左侧Layout
     */
    public void showLeftLayout() {
        if (leftFl != null) {
            leftFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏左侧Layout
     */
    public void hideLeftLayout() {
        if (leftFl != null) {
            leftFl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示左侧文本
     *
     * @param text 文本ID
     */
    public void showLeftText(@StringRes int text) {
        showLeftText(getContext().getString(text));
    }

    /**
     * 显示左侧文本
     *
     * @param text 文本
     */
    public void showLeftText(CharSequence text) {
        // Makes the slot visible, then swaps it to text by hiding the image, which is the reverse
        // of showLeftImage.
        showLeftLayout();
        if (leftTv != null) {
            leftTv.setText(text);
            leftTv.setVisibility(View.VISIBLE);
        }
        if (leftIv != null) {
            leftIv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示左侧图片
     *
     * @param resId 图片ID
     */
    public void showLeftImage(@DrawableRes int resId) {
        // Hides the text before showing the image, so only one child is visible in the slot.
        showLeftLayout();
        if (leftTv != null) {
            leftTv.setVisibility(View.GONE);
        }
        if (leftIv != null) {
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setImageResource(resId);
        }
    }

    public void showLeftImage(Drawable drawable) {
        showLeftLayout();
        if (leftTv != null) {
            leftTv.setVisibility(View.GONE);
        }
        if (leftIv != null) {
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setImageDrawable(drawable);
        }
    }

    /**
     * 显示右侧文本
     *
     * @param text 文本ID
     */
    public void showRightText(@StringRes int text) {
        showRightText(getContext().getString(text));
    }

    /**
     * 显示右侧文本
     *
     * @param text 文本
     */
    public void showRightText(CharSequence text) {
        // Shows the right slot even if XML hid it, then swaps it to text.
        showRightLayout();
        if (rightTv != null) {
            rightTv.setText(text);
            rightTv.setVisibility(View.VISIBLE);
        }
        if (rightIv != null) {
            rightIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧文本颜色
     *
     * @param colorResId 颜色ID
     */
    @SuppressLint("ResourceType")
    public void setRightTextColor(@DrawableRes int colorResId) {
        // colorResId is resolved as a color through ContextCompat.getColor, which throws if the id
        // is not a color resource.
        if (rightTv != null) {
            rightTv.setTextColor(ContextCompat.getColor(rightTv.getContext(), colorResId));
        }
    }

    /**
     * 显示右侧图片
     *
     * @param resId 图片ID
     */
    public void showRightImage(@DrawableRes int resId) {
        // Shows the right slot and swaps it to the image, setting the image from a drawable
        // resource id.
        showRightLayout();
        if (rightTv != null) {
            rightTv.setVisibility(View.GONE);
        }
        if (rightIv != null) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(resId);
        }
    }

    public void showRightImage(Drawable drawable) {
        showRightLayout();
        if (rightTv != null) {
            rightTv.setVisibility(View.GONE);
        }
        if (rightIv != null) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(drawable);
        }
    }

    /**
     * 获取标题的TextView控件.
     *
     * @return
     */
    public TextView getTitleTv() {
        // Callers can style the returned view directly; later setTitleText calls still write to
        // this same view.
        return centerTv;
    }

    /**
     * 得到右侧文字.
     *
     * @return
     */
    public TextView getRightTv() {
        return rightTv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

}
