/*
 * Holds the wallet balance as a string, exactly as received, read through getMoney.
 */
package com.telredex.android.module.wallet.mode;

import com.telredex.android.domain.BaseBean;

/**
 * Wallet balance.
 */
public class WalletMoneyResponse extends BaseBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
