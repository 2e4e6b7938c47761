package com.telredex.android.module.main.home.messagefragment.mode;

import com.telredex.android.domain.BaseBean;

/**
 * One like or red envelope message; follow is the viewer's follow state toward the user.
 */
public class HomeMessageResponse extends BaseBean {
    private UserItemData user;
    private String create_time;
    private int follow;

    public UserItemData getUser() {
        return user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
