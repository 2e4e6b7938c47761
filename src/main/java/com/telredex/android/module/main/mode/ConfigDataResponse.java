/*
 * Holds the config payload that ConfigNetDataRepo and HomeNetDataRepo decode from JSON. The two
 * snake_case fields are private with getters and setters, while the two rule texts are public
 * fields read directly.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;

public class ConfigDataResponse extends BaseBean {

    /**
     * Kept as a String rather than a number, so callers do any numeric parsing.
     */
    private String min_withdrawal_money;
    private String switch_code;

    public String text_rule_invitation;//邀请好友规则
    public String text_rule_withdral;  //提现规则


    public String getMin_withdrawal_money() {
        return min_withdrawal_money;
    }

    public void setMin_withdrawal_money(String min_withdrawal_money) {
        this.min_withdrawal_money = min_withdrawal_money;
    }

    public String getSwitch_code() {
        return switch_code;
    }

    public void setSwitch_code(String switch_code) {
        this.switch_code = switch_code;
    }
}
