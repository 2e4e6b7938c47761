/*
 * A read-only pair of the replying user's card and the reply text; both stay null when they are
 * absent.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

/**
 * A reply under a comment.
 */
public class CommentChildData extends BaseBean {
    private UserItemData user;
    private String content;

    public UserItemData getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }
}
