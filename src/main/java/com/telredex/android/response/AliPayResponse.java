package com.telredex.android.response;

/**
 * Alipay order: the order id and its token for the result query, and the order string in data.
 */
public class AliPayResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String order;
        public String token;
        public String data;
    }
}
