/*
 * Wraps the plan list as data in the common code and msg envelope.
 */
package com.telredex.android.response;

import com.telredex.android.bean.VipPriceBean;

import java.util.List;

/**
 * VIP price plans.
 */
public class VipPriceResponse extends BaseResponse {
    public List<VipPriceBean> data;
}
