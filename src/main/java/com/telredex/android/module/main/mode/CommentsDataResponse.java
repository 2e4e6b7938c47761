/*
 * A read-only holder of one comment: its id, author card, text, creation time string and list of
 * replies.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

import java.util.List;

/**
 * A top-level comment of a video with its replies.
 */
public class CommentsDataResponse extends BaseBean {
    private String id;
    private UserItemData user;
    private String content;
    private String create_time;
    /**
     * Starts as null, not empty, and stays null unless whatever fills the object sets it, so
     * callers should check it before iterating.
     */
    private List<CommentChildData> child_comment;

    public String getId() {
        return id;
    }

    public UserItemData getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<CommentChildData> getChild_comment() {
        return child_comment;
    }
}
