package com.telredex.android.module.wallet.mode;

import com.telredex.android.domain.BaseBean;

import java.util.List;

/**
 * One page of the wallet log with the income and spending totals; also the data of
 * response.WalletDetailResponse.
 */
public class WalletDetailResponse extends BaseBean {
    public List<com.telredex.android.response.WalletDetailResponse.DetailItem> detailed;
    public String gain_money_sum;
    public String send_money_sum;
}
