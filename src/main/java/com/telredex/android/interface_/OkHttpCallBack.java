/*
 * Two-outcome network callback; the request code in this document passes null to onFailure when
 * nothing was parsed.
 */
package com.telredex.android.interface_;

import com.telredex.android.response.BaseResponse;

public interface OkHttpCallBack {
    void onSuccess(BaseResponse response);

    void onFailure(BaseResponse response);
}
