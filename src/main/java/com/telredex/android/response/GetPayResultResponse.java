package com.telredex.android.response;

import com.telredex.android.bean.PayResultBean;

/**
 * Result of one payment order.
 */
public class GetPayResultResponse extends BaseResponse {
    public PayResultBean data;
}
