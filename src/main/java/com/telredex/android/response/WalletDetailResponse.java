package com.telredex.android.response;

/**
 * One page of the wallet log; type "1" marks an income entry.
 */
public class WalletDetailResponse extends BaseResponse {
    public com.telredex.android.module.wallet.mode.WalletDetailResponse data;

    public static class DetailItem {
        public String time;
        public String content;
        public String type;
        public String money;
    }
}
