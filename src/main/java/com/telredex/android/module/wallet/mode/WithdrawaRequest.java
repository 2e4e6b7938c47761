/*
 * Carries a withdrawal's type, amount and description, all strings set before sending; only the
 * amount can be read back, through getMoney.
 */
package com.telredex.android.module.wallet.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Withdrawal body: payway type, amount and a description.
 */
public class WithdrawaRequest extends BaseBean {
    private String type;
    private String money;
    private String info;

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
