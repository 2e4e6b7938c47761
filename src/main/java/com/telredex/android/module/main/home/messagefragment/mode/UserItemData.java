/*
 * A read-only data holder with getters only and no setters or logic; each field keeps its default,
 * null or 0, until something fills the object.
 */
package com.telredex.android.module.main.home.messagefragment.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Short user card; is_follow is 1 not following, 2 following, 3 mutual, -1 self.
 */
public class UserItemData extends BaseBean {
    private String id;
    private String nickname;
    private String avatar;
    private String sign;
    private int is_follow;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
