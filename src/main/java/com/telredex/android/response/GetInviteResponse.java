package com.telredex.android.response;

import com.telredex.android.bean.InviteBean;

/**
 * Data of the invite dialog.
 */
public class GetInviteResponse extends BaseResponse {
    public InviteBean data;
}
