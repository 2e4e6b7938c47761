/*
 * StandardGSYVideoPlayer under its own name, adding no behaviour. Both constructors pass straight
 * through, for creation in code or from layout XML.
 */
package com.telredex.android.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 首页整屏视频的播放器，界面设置由 HomeRecommendFragment 在绑定时完成
 */
public class MyVideoPlayer extends StandardGSYVideoPlayer {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
