package com.telredex.android.response;

import com.telredex.android.bean.ExpensesRecordBean;

import java.util.List;

/**
 * One page of consumption records.
 */
public class ExpensesRecordResponse extends BaseResponse {
    public List<ExpensesRecordBean> data;
}
