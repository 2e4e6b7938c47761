package com.telredex.android.response;

/**
 * URL of an uploaded image.
 */
public class UploadImgResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
