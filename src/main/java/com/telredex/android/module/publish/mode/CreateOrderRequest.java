package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Payment order body; news_id "0" for a wallet top-up, type wxpay, alipay or fbzpay.
 */
public class CreateOrderRequest extends BaseBean {
    private String news_id;
    private String type;
    private String money;
    private String info;

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
