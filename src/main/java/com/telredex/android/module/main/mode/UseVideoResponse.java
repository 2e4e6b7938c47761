/*
 * Holds one video's data. Most fields are read-only, but the like count, the like and collect
 * flags and the follow state have setters, so they can be changed on an existing instance without
 * building a new one.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

/**
 * A video with its author and counters; is_like and is_collect are 2 for yes and 1 for no.
 */
public class UseVideoResponse extends BaseBean {
    private String id;
    /**
     * The author id is kept next to the nested user card, so it can be read without going through
     * user.
     */
    private String user_id;
    private UserItemData user;
    private String url;
    private String video_time;
    private String info;
    private String ad_url;
    private String status;
    private String create_time;
    /**
     * The counters are strings as received, so any increment must parse them first; setLike_num
     * stores whatever text it is given.
     */
    private String like_num;
    private String comment_num;
    private String collect_num;
    /**
     * These int flags are 0 until set, which is neither of the 2 or 1 values given for is_like and
     * is_collect.
     */
    private int is_like;
    private int is_collect;
    /**
     * This is_follow has its own setter, separate from the read-only is_follow on the nested user
     * card, so the two values can differ.
     */
    private int is_follow;
    private int is_red_envelope;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public UserItemData getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getInfo() {
        return info;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_red_envelope() {
        return is_red_envelope;
    }
}
