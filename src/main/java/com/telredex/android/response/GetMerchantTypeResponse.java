package com.telredex.android.response;

import com.telredex.android.bean.MerchantTypeBean;

import java.util.List;

/**
 * Merchant types shown as tabs.
 */
public class GetMerchantTypeResponse extends BaseResponse {
    public List<MerchantTypeBean> data;
}
