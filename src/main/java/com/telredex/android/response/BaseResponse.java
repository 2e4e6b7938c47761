package com.telredex.android.response;

/**
 * Envelope of the ApiManager/OkHttpManager calls: code "1" means success, msg is shown to the
 * user, result holds the raw body when no response class was given.
 */
public class BaseResponse {
    public String code;
    public String msg;
    public String result;
}
