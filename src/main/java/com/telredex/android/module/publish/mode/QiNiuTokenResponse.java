package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Video upload token and the URL that takes the upload.
 */
public class QiNiuTokenResponse extends BaseBean {
    private String token;
    private String upload_url;

    public String getToken() {
        return token;
    }

    public String getUpload_url() {
        return upload_url;
    }
}
