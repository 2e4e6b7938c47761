package com.telredex.android.module.setting.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

/**
 * One blocked user; id is the entry to send when removing the block.
 */
public class BlackList extends BaseBean {
    private String id;
    private UserItemData user;

    public String getId() {
        return id;
    }

    public UserItemData getUser() {
        return user;
    }
}
