/*
 * Shared constants: a font scale factor, default region codes and an address, string keys for
 * location fields and for actions such as YAW and BLINK, user-facing error texts in Chinese, a
 * toast length and result status tags.
 */
package com.telredex.android.constans;

public class Constants {
    public static final float FONT_SCALE =  0.9f;

    /**
     * The defaults nest by code prefix, 420000 then 420100 then 420102, and DEFAULT_ADCODE repeats
     * the region code.
     */
    public static final String  DEFAULT_PROVINCE_CODE = "420000";
    public static final String  DEFAULT_CITY_CODE = "420100";
    public static final String  DEFAULT_REGION_CODE = "420102";
    public static final String  DEFAULT_CITY_NAME = "";
    public static final String  DEFAULT_ADDRESS = "湖北省武汉市江岸区";
    public static final String  DEFAULT_ADCODE = "420102";

    /**
     * Each key's value equals its own name, except ENTER_PWD and ON_AUTHENTICATION_SUCCEEDED,
     * which use camelCase values.
     */
    public static final String  PROVINCE_NAME = "PROVINCE_NAME";
    public static final String  CITY_NAME = "CITY_NAME";
    public static final String  REGION_NAME = "REGION_NAME";
    public static final String  PROVINCE = "PROVINCE";
    public static final String  CITY = "CITY";
    public static final String  REGION = "REGION";
    public static final String  AD_CODE = "AD_CODE";
    public static final String  ADDRESS = "ADDRESS";

    public static final String  YAW = "YAW";
    public static final String  BLINK = "BLINK";
    public static final String  MOUTH = "MOUTH";
    public static final String  NOD = "NOD";
    public static final String  ENTER_PWD = "enterPwd";
    public static final String  ON_AUTHENTICATION_SUCCEEDED = "onAuthenticationSucceeded"; //指纹识别

    public static final String  ERROR_CAMERA_REFUSE = "相机权限未获得";
    public static final String  ERROR_SD_REFUSE = "SD卡权限被拒绝";
    public static final String  ERROR_STORAGE_REFUSE = "存储权限未获得";

    public static final String  NET_ERROR = "网络请求失败，请稍后重试";
    public static final String  NO_DATA = "返回值为空";

    /**
     * A plain int, so the time unit is whatever the code reading it assumes.
     */
    public final static int TOAST_LENGTH = 800;

    public static final String  SINGLEIMG = "singleImg";  // 单张图片
    public static final String  MULTIIMG = "multiImg";  // 多张图片

    public static final String  KEY_DEVICE = "device";

    public static final String  NORMAL = "normal";  // 正常网络请求到的
    public static final String  SUCCESS = "success";
    public static final String  FAILURE = "failure";
}
