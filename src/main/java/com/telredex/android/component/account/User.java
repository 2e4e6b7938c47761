package com.telredex.android.component.account;

import com.google.gson.Gson;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;

/**
 * The logged-in session: token, user id and the cached profile. toString gives the JSON that
 * UserManager stores and parses back.
 */
public class User {
    private String token;
    private String user_id;
    private UserInfoResponse userDetail;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserInfoResponse getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserInfoResponse userDetail) {
        this.userDetail = userDetail;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
