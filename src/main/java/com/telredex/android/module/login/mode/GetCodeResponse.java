package com.telredex.android.module.login.mode;

import com.telredex.android.domain.BaseBean;

/**
 * SMS code answer: the message to show, and result 1 when the invite code row must be shown.
 */
public class GetCodeResponse extends BaseBean {
    private String msg;
    private int result;

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }
}
