package com.telredex.android.module.login.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Session token and user id of a successful login.
 */
public class LoginResponse extends BaseBean {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}
