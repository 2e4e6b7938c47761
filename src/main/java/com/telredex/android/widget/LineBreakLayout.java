/*
 * Places generated tag views left to right and wraps to a new row when the next tag would overflow
 * the width, with an 8 dp gap between tags and between rows. Each TextView is built from a
 * TagLable and paired with it by index. A click flips the lable's flag, restyles the view and
 * notifies the listener; in single-choice mode every other selected lable is cleared first.
 * onMeasure and onLayout run the same wrapping walk, so the rows that are measured are the rows
 * that are placed.
 */
package com.telredex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telredex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签组。点击未选中的标签选中它并回调 facilities，点击已选中的标签取消并回调 unfacilities；
 * 单选时先取消之前选中的那个。setLables 是引导页的样式，setSearchLables 是发布页的样式。
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * Gap used both between tags and between rows, converted from dp once in the constructor.
     */
    private final int mSpace;
    /**
     * Optional. When it is null, selection still changes but nothing is notified.
     */
    private onItemSelectClick mListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = dp(8);
    }

    public void onItemSelectClick(onItemSelectClick listener) {
        mListener = listener;
    }

    public void setLables(List<TagLable> lables, boolean singleChoice) {
        // Each call adds tags after any already present. Showing a fresh set needs the old views
        // removed first.
        addLables(lables, singleChoice, R.drawable.bg_b_e4e6e9_corner, R.drawable.bg_b_ff6c00_corner);
    }

    public void setSearchLables(List<TagLable> lables, boolean singleChoice) {
        addLables(lables, singleChoice, R.drawable.bg_b_t_s_a6b1c2_corner, R.drawable.bg_b_ff2158_corner);
    }

    private void addLables(final List<TagLable> lables, final boolean singleChoice, final int normalBg, final int selectBg) {
        // Parallel to lables: views.get(i) is the tag for lables.get(i), and single-choice
        // clearing relies on this pairing.
        final List<TextView> views = new ArrayList<>();
        for (final TagLable lable : lables) {
            final TextView view = new TextView(getContext());
            view.setText(lable.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(12), dp(6), dp(12), dp(6));
            // The initial look follows the lable's current flag, and the listener is not notified.
            showState(view, lable.isSelectTag(), normalBg, selectBg);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a selected tag deselects it, even in single-choice mode, so having
                    // no tag selected is possible.
                    if (lable.isSelectTag()) {
                        select(lable, view, false, normalBg, selectBg);
                        return;
                    }
                    if (singleChoice) {
                        // Every other selected lable is cleared and reported through unfacilities
                        // before the clicked one is selected, so the listener sees removals first.
                        for (int i = 0; i < lables.size(); i++) {
                            if (lables.get(i).isSelectTag()) {
                                select(lables.get(i), views.get(i), false, normalBg, selectBg);
                            }
                        }
                    }
                    select(lable, view, true, normalBg, selectBg);
                }
            });
            views.add(view);
            addView(view);
        }
    }

    private void select(TagLable lable, TextView view, boolean selected, int normalBg, int selectBg) {
        // The flag and the look change before the callback, so a listener reading the list sees
        // the new state.
        lable.setSelectTag(selected);
        showState(view, selected, normalBg, selectBg);
        if (mListener == null) {
            return;
        }
        if (selected) {
            mListener.facilities(lable.getName());
        } else {
            mListener.unfacilities(lable.getName());
        }
    }

    private void showState(TextView view, boolean selected, int normalBg, int selectBg) {
        view.setBackgroundResource(selected ? selectBg : normalBg);
        // Selected tags get white text and others get the grey color. Only the backgrounds differ
        // between the two styles.
        view.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.color_a6b1c2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, and all tags fit on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this layout's padding off the parent's specs before measuring the
            // child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only when the row already holds a tag, so a tag wider than maxWidth still gets
            // a row of its own instead of leaving an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                // The next row starts below the tallest tag of the current row, plus the gap.
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // Tracks the widest row end, without the trailing gap. For example, with maxWidth 200,
            // 90 px tags and an 8 px gap, tags sit at 0–90 and 98–188; a third would end at 286
            // and wraps, so usedWidth is 188.
            usedWidth = Math.max(usedWidth, x + child.getMeasuredWidth());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize respects EXACTLY and AT_MOST limits from the parent.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the onMeasure walk using the final bounds. The rows match the measured ones as
        // long as this width equals the measure-time limit.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // Positions are offset by the padding, and each child keeps its measured size.
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Rounds to the nearest pixel in the same way as Util.dip2px.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * facilities receives the name of a newly selected tag, and unfacilities the name of a
     * deselected one.
     */
    public interface onItemSelectClick {
        void facilities(String lable);

        void unfacilities(String lable);
    }
}
