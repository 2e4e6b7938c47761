package com.telredex.android.response;

/**
 * WeChat order: the order id and its token for the result query, and the prepay fields in data.
 */
public class WxPayResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String order;
        public String token;
        public PayData data;
    }

    public static class PayData {
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
