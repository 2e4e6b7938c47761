package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Id of the published video, used to pay for it.
 */
public class PublishVideoResponse extends BaseBean {
    private String news_id;

    public String getNews_id() {
        return news_id;
    }
}
