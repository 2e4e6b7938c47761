package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * How many videos the user may still publish for free.
 */
public class ReleaseUserAccessResponse extends BaseBean {
    private String free_video_count;

    public String getFree_video_count() {
        return free_video_count;
    }
}
