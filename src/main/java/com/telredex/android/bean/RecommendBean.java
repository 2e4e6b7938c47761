/*
 * Serializable recommended entry with id, name, phone, type, discount, an address split into
 * province, city and region, plus a photo array.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    public String id;
    public String address;
    public String city;
    public String discount;
    public String name;
    public String phone;
    public String province;
    public String region;
    public String type;
    public String[] photo;
}
