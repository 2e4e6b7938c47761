/*
 * A data holder for a child-user count, kept as a string, and the list of those child users as
 * UserItemData entries. Only plain getters and setters operate on them.
 */
package com.telredex.android.module.invitation.mode;

import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;

import java.util.List;

public class InvitationUserResponse extends BaseBean{

    private String child_user_num;//子集用户数量
    private List<UserItemData> child_user;//子集用户列表
    
    public String getChild_user_num() {
        return child_user_num;
    }

    public void setChild_user_num(String child_user_num) {
        this.child_user_num = child_user_num;
    }

    public List<UserItemData> getChild_user() {
        return child_user;
    }

    public void setChild_user(List<UserItemData> child_user) {
        this.child_user = child_user;
    }
}
