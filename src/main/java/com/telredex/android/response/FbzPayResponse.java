package com.telredex.android.response;

/**
 * Order paid from the account balance: the order id and its token for the result query.
 */
public class FbzPayResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String order;
        public String token;
    }
}
