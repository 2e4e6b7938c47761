// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull-down refresh, load more at the end of the content.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.TaurusHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    /** Content offset: above 0 the header shows, below 0 the footer. */
    private int mOffset;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;
    private ValueAnimator mAnimator;
    private RecyclerView mWatchedList;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new TaurusHeader(context));
        setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context));
    }

    /**
     * Private in this stub, unlike the library, where setRefreshHeader is public on RefreshLayout;
     * here the header can only come from the default creator or be a TaurusHeader.
     */
    private void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView());
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        header.onStateChanged(this, mState);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView());
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        footer.setNoMoreData(mNoMoreData);
        footer.onStateChanged(this, mState);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Closes the header after delayed milliseconds, if a refresh is still running then. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finish(RefreshState.Refreshing), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Closes the footer after delayed milliseconds, if a load is still running then. */
    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(RefreshState.Loading), delayed);
        return this;
    }

    private void finish(RefreshState running) {
        if (mState == running) {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    /**
     * Any child other than the current header and footer counts as content, so a RefreshHeader or
     * RefreshFooter placed as a child in XML becomes the content here, whereas SmartRefreshLayout
     * takes such children as its header and footer.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = getContent();
        return content != null && content.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null && mState == RefreshState.None;
    }

    /** With no more data the footer can still be pulled into view, but releasing it loads nothing. */
    private boolean canPullUp() {
        return mEnableLoadMore && mLoadMoreListener != null && mState == RefreshState.None;
    }

    private boolean canLoadMore() {
        return canPullUp() && !mNoMoreData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A list that reaches its end by a drag or a fling loads more without a pull.
        View content = getContent();
        if (content instanceof RecyclerView && content != mWatchedList) {
            mWatchedList = (RecyclerView) content;
            // Loading at the end here is always on and watches only a RecyclerView present at
            // attach time; SmartRefreshLayout lets setEnableAutoLoadMore turn this off.
            mWatchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = getContent();
        int width = getPaddingLeft() + getPaddingRight() + (content != null ? content.getMeasuredWidth() : 0);
        int height = getPaddingTop() + getPaddingBottom() + (content != null ? content.getMeasuredHeight() : 0);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // Header just above the top edge, footer just below the bottom edge; the offset moves them in.
        View header = mHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), right, top);
        View footer = mFooter.getView();
        footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    if (dy > mTouchSlop && canRefresh() && !canScroll(-1)
                            || dy < -mTouchSlop && canPullUp() && !canScroll(1)) {
                        mDragging = true;
                        mPullDown = dy > 0;
                        mTouchY += mPullDown ? mTouchSlop : -mTouchSlop;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (canScroll(dy > 0 ? -1 : 1)) {
                        // The content scrolls this way; a pull starts from where it stops.
                        mTouchY = ev.getY();
                    }
                }
                if (mDragging) {
                    pull(ev.getY() - mTouchY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pull(float dy) {
        if (mPullDown) {
            int height = mHeader.getView().getHeight();
            int offset = (int) Math.min(Math.max(0, dy / 2), height * 2);
            setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(offset);
        } else {
            int height = mFooter.getView().getHeight();
            int offset = (int) Math.max(Math.min(0, dy / 2), -height * 2);
            setState(!mNoMoreData && -offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(offset);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateTo(mHeader.getView().getHeight());
            mRefreshListener.onRefresh(this);
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.None);
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-mFooter.getView().getHeight());
        mLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        if (mState != state) {
            mState = state;
            // Headers and footers get only the new state in this stub; in the library,
            // onStateChanged also receives the old state.
            mHeader.onStateChanged(this, state);
            mFooter.onStateChanged(this, state);
        }
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveSpinner(int offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        place(mHeader, offset, Math.max(offset, 0), true);
        place(mFooter, offset, Math.max(-offset, 0), false);
    }

    private void place(RefreshInternal internal, int offset, int shown, boolean header) {
        View view = internal.getView();
        view.setTranslationY(offset);
        if (internal.getSpinnerStyle() == SpinnerStyle.Scale && view.getHeight() > 0) {
            view.setPivotY(header ? view.getHeight() : 0);
            view.setScaleY(Math.min(1f, shown / (float) view.getHeight()));
        }
    }
}
