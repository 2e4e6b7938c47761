// Stand-in for MultiStateLayout's cn.refactor.multistatelayout.MultiStateLayout: shows the content or one state view.
package cn.refactor.multistatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateLayout extends FrameLayout {

    static final int STATE_CONTENT = 0;
    static final int STATE_EMPTY = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_ERROR = 3;
    static final int STATE_NETWORK_ERROR = 4;

    private static MultiStateConfiguration sConfiguration;

    /** State views, inflated on first use; every other child is content. */
    private final View[] mStateViews = new View[5];
    private OnStateViewCreatedListener mOnStateViewCreatedListener;

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setConfiguration(MultiStateConfiguration.Builder builder) {
        sConfiguration = builder.build();
    }

    public void setOnStateViewCreatedListener(OnStateViewCreatedListener listener) {
        mOnStateViewCreatedListener = listener;
    }

    /** 0 shows the content; 1-4 show the configured empty, loading, error or network-error view. */
    public void setState(int state) {
        View stateView = null;
        if (state != STATE_CONTENT) {
            stateView = mStateViews[state];
            if (stateView == null) {
                stateView = LayoutInflater.from(getContext()).inflate(sConfiguration.layouts[state], this, false);
                mStateViews[state] = stateView;
                addView(stateView);
                if (mOnStateViewCreatedListener != null) {
                    mOnStateViewCreatedListener.onViewCreated(stateView, state);
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = false;
            for (View view : mStateViews) {
                isStateView |= view == child;
            }
            boolean visible = stateView == null ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
