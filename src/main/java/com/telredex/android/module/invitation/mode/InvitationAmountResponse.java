package com.telredex.android.module.invitation.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

import java.util.List;

/**
 * Commission total and one page of its entries.
 */
public class InvitationAmountResponse extends BaseBean {

    private String commission_total;
    private List<InvitationAmountData> commission_detailed;

    public String getCommission_total() {
        return commission_total;
    }

    public List<InvitationAmountData> getCommission_detailed() {
        return commission_detailed;
    }

    /**
     * One commission: the invited user, the amount and, when set, the user id to open on tap.
     */
    public static class InvitationAmountData extends BaseBean {
        private UserItemData user;
        private String money;
        private String publisher;

        public UserItemData getUser() {
            return user;
        }

        public String getMoney() {
            return money;
        }

        public String getPublisher() {
            return publisher;
        }
    }
}
