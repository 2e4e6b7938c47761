/*
 * Holds a user's profile as read from response data: personal details, follow and fan counts, the
 * viewer's follow state, a trade config and company data, all read through getters. Only avatar
 * and openid can be changed after the object is filled, through their setters; every other field
 * keeps whatever value it was filled with.
 */
package com.telredex.android.module.userinfo.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.configmode.ConfigResponse;

/**
 * A user's profile with labels (gender "男"/"女" once onboarding is done); is_follow is the
 * viewer's state toward this user, -1 for oneself.
 */
public class UserInfoResponse extends BaseBean {
    private String nickname;
    private String avatar;
    private String gender;
    private String birthday;
    private String sign;
    private String address;
    private String marry;
    private String job;
    private String position;
    private String edu;
    private String hobby;
    private String hobby_id;
    private String car;
    private String house;
    private String income;
    /**
     * The counts are strings kept as received, so callers must parse them before any arithmetic,
     * and they are null when a count is absent.
     */
    private String follow_num;
    private String fans_num;
    private String belike_num;
    /**
     * Unlike the counts this is an int, so a missing value reads as 0 rather than null.
     */
    private int is_follow;
    /**
     * These nested objects stay null when absent, so callers check what the getters return before
     * use.
     */
    private ConfigResponse trade;
    private CompanyData company;
    private String openid;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSign() {
        return sign;
    }

    public String getAddress() {
        return address;
    }

    public String getMarry() {
        return marry;
    }

    public String getJob() {
        return job;
    }

    public String getPosition() {
        return position;
    }

    public String getEdu() {
        return edu;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHobby_id() {
        return hobby_id;
    }

    public String getCar() {
        return car;
    }

    public String getHouse() {
        return house;
    }

    public String getIncome() {
        return income;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getBelike_num() {
        return belike_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public ConfigResponse getTrade() {
        return trade;
    }

    public CompanyData getCompany() {
        return company;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Company data nests here as its own bean, with only the logo readable.
     */
    public static class CompanyData extends BaseBean {
        private String logo;

        public String getLogo() {
            return logo;
        }
    }
}
