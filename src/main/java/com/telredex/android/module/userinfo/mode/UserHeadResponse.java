package com.telredex.android.module.userinfo.mode;

import com.telredex.android.domain.BaseBean;

/**
 * URL of the new avatar.
 */
public class UserHeadResponse extends BaseBean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
