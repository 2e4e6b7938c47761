// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /** progress and secProgress in percent of the duration, currentPosition and duration in milliseconds. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
