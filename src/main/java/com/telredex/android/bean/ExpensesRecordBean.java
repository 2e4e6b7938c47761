/*
 * Serializable record of one payment: paid and actually paid amounts, time, user name, avatar,
 * discount and merchant name, all strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class ExpensesRecordBean implements Serializable {

    public String pay_money;
    public String true_pay_money;
    public String time;
    public String username;
    public String avatar;
    public String discount;
    public String merchat_name;
}
