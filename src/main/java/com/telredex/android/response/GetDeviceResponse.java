package com.telredex.android.response;

import com.telredex.android.bean.DeviceBean;

/**
 * Device id the server gives this user; it becomes the push alias.
 */
public class GetDeviceResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean extends DeviceBean {
    }
}
