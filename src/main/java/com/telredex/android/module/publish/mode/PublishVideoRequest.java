/*
 * Holds the publish form as string fields for the request body; numbers such as counts and amounts
 * are sent as text too. Only red_envelope_money, is_vip and news_id can be read back once set, and
 * every other field is write-only.
 */
package com.telredex.android.module.publish.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Everything about a video to publish: the video, its red envelopes (is_vip "yes" publishes it for
 * free) and its audience ("0" = any, age "0,0" = any, area "lat,lng").
 */
public class PublishVideoRequest extends BaseBean {
    /**
     * Count and amounts are strings, so the caller formats them; for example, 10 envelopes are
     * sent as "10".
     */
    private String red_envelope_num;
    private String red_envelope_money;
    /**
     * Kept apart from red_envelope_money, so the two amounts can differ; the class never derives
     * one from the other.
     */
    private String red_envelope_actual_money;
    private String video_time;
    private String info;
    private String url;
    private String ad_url;
    private String is_vip;
    private String category_id;
    private String gender;
    private String age;
    private String marry;
    private String job;
    /**
     * Each audience filter holds a single string value; the class does no validation, so whatever
     * text is set is what gets sent.
     */
    private String position;
    private String trade_id;
    private String edu;
    private String hobby;
    private String car;
    private String house;
    private String income;
    private String area;
    /**
     * Sent alongside area, with no unit fixed here, so the caller's convention decides its
     * meaning.
     */
    private String radius;
    /**
     * The same kind of id that PublishVideoResponse returns and CreateOrderRequest sends.
     */
    private String news_id;

    public void setRed_envelope_num(String red_envelope_num) {
        this.red_envelope_num = red_envelope_num;
    }

    public String getRed_envelope_money() {
        return red_envelope_money;
    }

    public void setRed_envelope_money(String red_envelope_money) {
        this.red_envelope_money = red_envelope_money;
    }

    public void setRed_envelope_actual_money(String red_envelope_actual_money) {
        this.red_envelope_actual_money = red_envelope_actual_money;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setMarry(String marry) {
        this.marry = marry;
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

    public void setArea(String area) {
        this.area = area;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
