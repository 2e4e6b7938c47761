/*
 * Serializable key and value pair of strings for one merchant type.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class MerchantTypeBean implements Serializable {

    public String value;
    public String key;
}
