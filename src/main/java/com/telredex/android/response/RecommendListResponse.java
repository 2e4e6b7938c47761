/*
 * Carries the merchant page as the data list inside the common envelope.
 */
package com.telredex.android.response;

import com.telredex.android.bean.RecommendBean;

import java.util.List;

/**
 * One page of merchants.
 */
public class RecommendListResponse extends BaseResponse {
    public List<RecommendBean> data;
}
