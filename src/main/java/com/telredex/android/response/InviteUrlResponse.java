package com.telredex.android.response;

/**
 * Link, title and text for sharing an invitation.
 */
public class InviteUrlResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String url;
        public String title;
        public String content;
    }
}
