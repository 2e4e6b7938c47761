package com.telredex.android.response;

/**
 * Alipay authorization info string used to start the auth task.
 */
public class AliAuthResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String auth;
    }
}
