package com.telredex.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telredex.android.utils.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands its answer to a login authorization here. A granted authorization leaves the
 * user's open id under WX_OPEN_ID/OPEN_ID, where the screen that asked reads it on resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE).edit().putString("OPEN_ID", baseResp.openId).commit();
        }
    }
}
