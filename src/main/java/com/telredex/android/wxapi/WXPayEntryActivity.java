/*
 * onCreate passes the launching intent to the WeChat API object from PayUtils.initWX, with this
 * activity as the event handler, and then finishes at once so the screen does not stay open. Only
 * payment answers are acted on.
 */
package com.telredex.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telredex.android.component.toast.Toasts;
import com.telredex.android.utils.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands the outcome of a payment here. A paid order sets WX_PAY/PAY_STATE, which the
 * paying screen reads and clears on resume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayUtils.initWX(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Answers of any other type are ignored; a failed or cancelled payment only shows a toast
        // and leaves PAY_STATE untouched.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // commit() writes the file before returning, unlike apply().
                getSharedPreferences("WX_PAY", Context.MODE_PRIVATE).edit().putBoolean("PAY_STATE", true).commit();
            } else {
                Toasts.showShort("支付失败");
            }
        }
    }
}
