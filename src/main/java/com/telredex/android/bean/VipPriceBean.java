/*
 * Serializable VIP price option with time, price and product, all strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class VipPriceBean implements Serializable {

    public String time;
    public String price;
    public String product;
}
