/*
 * One row of the follow and fans lists. is_follow is the only field with a setter, so the row's
 * follow state can be changed in place while the users and time stay as parsed.
 */
package com.telredex.android.module.userinfo.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

/**
 * A follow row: user is the fan, user_follow the followed user, is_follow the viewer's state.
 */
public class MyFcousAndFansResponse extends BaseBean {
    private UserItemData user;
    private UserItemData user_follow;
    private String create_time;
    /**
     * Held as an int, unlike the string fields around it, so it is compared as a number.
     */
    private int is_follow;

    public UserItemData getUser() {
        return user;
    }

    public UserItemData getUser_follow() {
        return user_follow;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
