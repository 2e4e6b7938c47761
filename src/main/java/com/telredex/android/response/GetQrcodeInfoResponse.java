package com.telredex.android.response;

import com.telredex.android.bean.QrcodeInfoBean;

/**
 * Merchant behind a pay code.
 */
public class GetQrcodeInfoResponse extends BaseResponse {
    public QrcodeInfoBean data;
}
