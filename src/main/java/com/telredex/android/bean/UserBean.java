/*
 * Serializable user profile in which every field is a string, flags and money included, so flags
 * such as is_vip compare as text like "0" or "1".
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * alipay_account : 123456789
     * is_proxy : 0
     * money : 128.34
     * is_vip : 0
     * alipay_allow : 1
     * wx_allow : 1
     * invite_code : asd
     */

    public String is_merchat;
    public String wx_openid;
    public String alipay_account;
    public String is_proxy;
    /**
     * Kept as text such as 128.34; parse it before doing any arithmetic.
     */
    public String money;
    public String avatar;
    public String is_vip;
    public String alipay_allow;
    public String wx_allow;
    public String invite_code;
    public String nickname;
    public String vip_time;
    public String vip_card;
}
