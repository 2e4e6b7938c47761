/*
 * Serializable QR-code details: name, code, discount and avatar, all kept as strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class QrcodeInfoBean implements Serializable {

    public String name;
    public String code;
    public String discount;
    public String avatar;
}
