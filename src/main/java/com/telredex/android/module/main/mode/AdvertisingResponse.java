/*
 * A read-only holder of one image string, which is null until the object is filled.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Splash advertisement image.
 */
public class AdvertisingResponse extends BaseBean {
    private String img;

    public String getImg() {
        return img;
    }
}
