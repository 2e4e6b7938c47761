/*
 * A data holder with three string fields, an invite code, a child-user count and a commission
 * total, each with a getter and setter. Its field names follow the snake_case keys of the data it
 * models.
 */
package com.telredex.android.module.invitation.mode;

import com.telredex.android.domain.BaseBean;

public class InvitationCodeResponse extends BaseBean{

    private String user_commission_total;
    private String child_user_num;
    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getChild_user_num() {
        return child_user_num;
    }

    public void setChild_user_num(String child_user_num) {
        this.child_user_num = child_user_num;
    }

    public String getUser_commission_total() {
        return user_commission_total;
    }

    public void setUser_commission_total(String user_commission_total) {
        this.user_commission_total = user_commission_total;
    }
}
