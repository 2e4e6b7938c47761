// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): no decoding; a placeholder surface whose clock runs while "playing".
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.util.HashMap;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long TICK_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private FrameLayout mThumbContainer;
    private TextView mStartButton;
    private TextView mTitleTextView;
    private ImageView mBackButton;
    private String mUrl;
    private int mState = STATE_NORMAL;
    /** Milliseconds played, and the media duration (0 when its metadata can't be read). */
    private long mPosition;
    private long mDuration;
    private long mTickAt;
    private boolean mIsTouchWiget = true;
    private boolean mNeedShowWifiTip = true;
    private Drawable mDialogProgressBar;
    private Drawable mDialogVolumeProgressBar;
    private GSYVideoProgressListener mProgressListener;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mBackButton = new ImageView(context);
        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.OVAL);
        back.setColor(0x80FFFFFF);
        mBackButton.setImageDrawable(back);
        addView(mBackButton, new LayoutParams(pad * 3, pad * 3, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(pad * 4, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartButton = new TextView(context);
        mStartButton.setText("播放");
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setBackgroundColor(0x80000000);
        mStartButton.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap starts, pauses or resumes.
        setOnClickListener(v -> {
            if (mState == STATE_NORMAL) {
                startPlayLogic();
            } else if (mState == STATE_PLAYING) {
                onVideoPause();
            } else if (mState == STATE_PAUSE) {
                onVideoResume();
            }
        });
    }

    /** A subclass may return a layout inflated over the video, under the title, back and start controls. */
    public int getLayoutId() {
        return 0;
    }

    /** Takes the URL to play and the title shown on top; returns whether there is a URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored in this stub; in GSYVideoPlayer it makes the player cache the
        // media while it plays.
        release();
        mUrl = url;
        mTitleTextView.setText(title);
        return !TextUtils.isEmpty(url);
    }

    /** Starts playing the URL given to setUp; on a mobile network it first asks, unless setNeedShowWifiTip(false). */
    public void startPlayLogic() {
        if (mNeedShowWifiTip && isMobileNetwork()) {
            new AlertDialog.Builder(getContext())
                    .setMessage("当前非wifi网络，继续播放将消耗流量")
                    .setPositiveButton("继续播放", (dialog, which) -> prepare())
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            prepare();
        }
    }

    private boolean isMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    private void prepare() {
        GSYVideoManager.setCurrent(this);
        setState(STATE_PREPARING);
        mHandler.post(() -> {
            if (mState != STATE_PREPARING) {
                return;
            }
            mDuration = readDuration(mUrl);
            mPosition = 0;
            setState(STATE_PLAYING);
            mTickAt = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
        });
    }

    /** The duration from the media's metadata (no frames are decoded), 0 if it can't be read. */
    private static long readDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        mPosition += now - mTickAt;
        mTickAt = now;
        // With a duration of 0 this clock never completes and runs until paused or released,
        // whereas the library's player ends when the media itself ends.
        boolean complete = mDuration > 0 && mPosition >= mDuration;
        if (complete) {
            mPosition = mDuration;
        }
        if (mProgressListener != null) {
            int progress = mDuration > 0 ? (int) (mPosition * 100 / mDuration) : 0;
            // secProgress is always 0 here; GSYVideoPlayer reports the buffered percentage in it.
            mProgressListener.onProgress(progress, 0, (int) mPosition, (int) mDuration);
        }
        if (complete) {
            setState(STATE_NORMAL);
        } else {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mHandler.removeCallbacks(mTick);
            mPosition += SystemClock.uptimeMillis() - mTickAt;
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mState == STATE_PAUSE) {
            setState(STATE_PLAYING);
            mTickAt = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    /** Stops and goes back to the start, showing the thumb again. */
    public void release() {
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        mState = state;
        mThumbContainer.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING ? VISIBLE : GONE);
        mStartButton.setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
        mStartButton.setText(state == STATE_PREPARING ? "加载中" : "播放");
    }

    /** Shown until playing starts and again after release or the end. */
    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    // This stand-in has no touch gestures (seek, volume, brightness) nor their dialogs; these keep what was set.
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBar = drawable;
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        mDialogVolumeProgressBar = drawable;
    }
}
