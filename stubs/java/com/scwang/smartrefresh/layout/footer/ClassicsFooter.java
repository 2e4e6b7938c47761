// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a small square and a status text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final View mDrawable;
    private final TextView mTitle;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFEEEEEE);
        mDrawable = new View(context);
        mDrawable.setBackgroundColor(0xFF666666);
        addView(mDrawable);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        mTitle.setTextSize(14);
        mTitle.setPadding((int) (10 * density), 0, 0, 0);
        addView(mTitle);
        setDrawableSize(20);
        onStateChanged(null, RefreshState.None);
    }

    /** Side of the square beside the text, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density);
        mDrawable.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            mDrawable.setBackgroundColor(colors[1]);
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        onStateChanged(null, RefreshState.None);
    }

    /**
     * No text for a finished or failed load exists here, unlike the library's ClassicsFooter,
     * which briefly shows one after a load ends.
     */
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        mDrawable.setVisibility(mNoMoreData ? GONE : VISIBLE);
        if (mNoMoreData) {
            mTitle.setText("没有更多数据了");
        } else if (state == RefreshState.ReleaseToLoad) {
            mTitle.setText("释放立即加载");
        } else if (state == RefreshState.Loading) {
            mTitle.setText("正在加载...");
        } else {
            mTitle.setText("上拉加载更多");
        }
    }
}
