/*
 * Builds a WeChat API handle bound to this app's id.
 */
package com.telredex.android.utils;

import android.content.Context;

import com.telredex.android.Config;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtils {

    /**
     * 创建微信 API 并注册本应用的 AppID，供支付、授权和分享 sendReq
     */
    public static IWXAPI initWX(Context context) {
        // The false argument turns off the signature check. registerApp must run before the handle
        // is used for sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WX_APP_ID, false);
        api.registerApp(Config.WX_APP_ID);
        return api;
    }
}
