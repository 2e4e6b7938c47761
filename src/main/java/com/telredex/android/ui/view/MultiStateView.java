/*
 * Switches a FrameLayout between its own children and three state layouts, each inflated on first
 * use and then kept as an extra child. setViewState shows only the chosen state view, or in
 * CONTENT every child that is not a state view. The retry listener is read at click time, so it
 * can be set before or after the state views exist.
 */
package com.telredex.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telredex.android.R;

/**
 * 在 XML 里包住内容的状态布局：CONTENT 显示自己的子 View，LOADING / EMPTY / ERROR 显示对应的公共布局
 * （和 MultiStateLayout 用的是同一套）。点击空数据或出错布局时回调 setOnRetryListener 设置的监听。
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private OnClickListener mRetryListener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setViewState(ViewState state) {
        View stateView = null;
        switch (state) {
            case LOADING:
                if (mLoadingView == null) {
                    mLoadingView = addStateView(R.layout.layout_common_loading_chrysanthemum, false);
                }
                stateView = mLoadingView;
                break;
            case EMPTY:
                if (mEmptyView == null) {
                    mEmptyView = addStateView(R.layout.layout_common_no_data, true);
                }
                stateView = mEmptyView;
                break;
            case ERROR:
                if (mErrorView == null) {
                    mErrorView = addStateView(R.layout.layout_common_server_error, true);
                }
                stateView = mErrorView;
                break;
            default:
                break;
        }
        // Example: with content child A and empty view E, EMPTY hides A and shows E, and a later
        // CONTENT shows A and hides E.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == mLoadingView || child == mEmptyView || child == mErrorView;
            boolean visible = state == ViewState.CONTENT ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private View addStateView(int layoutId, boolean retry) {
        // Inflating with attachToRoot false keeps the layout's own LayoutParams; addView then
        // attaches it as the last child, drawn above the content.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Only the empty and error views take clicks; the loading view is created with retry
        // false.
        if (retry) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onClick(v);
                    }
                }
            });
        }
        addView(view);
        return view;
    }
}
