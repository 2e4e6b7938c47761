/*
 * There are no setters, so the object is only filled by parsing the create-order answer. Which
 * AppResponse fields are set depends on the payment type that was requested, and nothing here
 * checks which one it was.
 */
package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Created payment order: WeChat prepay fields, or the Alipay order string in html.
 */
public class WxOrderResponse extends BaseBean {
    private AppResponse app_response;

    public AppResponse getApp_response() {
        return app_response;
    }

    /**
     * Nested so that the JSON object under app_response maps onto it. Every field is a string,
     * including timestamp.
     */
    public static class AppResponse extends BaseBean {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String html;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getHtml() {
            return html;
        }
    }
}
