/*
 * Serializable payment outcome holding money, name and result as strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    public String money;
    public String name;
    public String result;
}
