package com.telredex.android.response;

import com.telredex.android.bean.UserBean;

/**
 * The user's wallet, VIP and merchant data.
 */
public class GetUserInfoResponse extends BaseResponse {
    public UserBean data;
}
