/*
 * Holds the profile form to be saved; every field is a string and most are write-only. Getters
 * exist only for address, company_logo and company_licence, so those are the only values code can
 * read back after setting them.
 */
package com.telredex.android.module.userinfo.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Profile fields to save; the server only changes the keys that are set (null ones are left out
 * of the JSON).
 */
public class UserInfoData extends BaseBean {
    /**
     * Set alongside the other fields to name the profile being saved; the class never fills it
     * itself.
     */
    private String id;
    private String nickname;
    /**
     * Kept as text, so the caller decides its format.
     */
    private String birthday;
    private String gender;
    private String marry;
    private String address;
    private String job;
    private String position;
    private String trade_id;
    private String edu;
    private String hobby;
    private String car;
    private String house;
    private String income;
    private String source;
    private String sign;
    /**
     * The company name, logo and licence are separate fields, so each can be set on its own, for
     * example a logo without a licence.
     */
    private String company_name;
    private String company_logo;
    private String company_licence;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCompany_licence() {
        return company_licence;
    }

    public void setCompany_licence(String company_licence) {
        this.company_licence = company_licence;
    }
}
