package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Amount of a grabbed red envelope.
 */
public class GrabRedPacketResponse extends BaseBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
