/*
 * A generic JSON response envelope holding a status code, a count, a message and a typed data
 * payload.
 */
package com.telredex.android.component.net.response;

import com.telredex.android.domain.BaseBean;

/**
 * 数据用 data 而不是 result
 */
public class HttpResponse<T> extends BaseBean {

    public int code;
    public int count;
    public String msg;
    public T data;

    /**
     * Only code 1 counts as success; any other value, including the default 0, is failure.
     */
    public boolean isSuccess() {
        return code == 1;
    }

}
