/*
 * Empty subclass of BaseResponse that adds no fields or behavior.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.response.BaseResponse;

public class RedemptionCodeResponse extends BaseResponse {
}
