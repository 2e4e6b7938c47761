/*
 * Serializable holder for the single device identifier string the app obtains.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {

    /**
     * 获取到的设备唯一码
     */
    public String device;
}
