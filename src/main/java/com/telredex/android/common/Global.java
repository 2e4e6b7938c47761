/*
 * Holds the current User in a static field that UserManager fills and clears.
 */
package com.telredex.android.common;

import com.telredex.android.component.account.User;

public class Global {
    /**
     *全局的用户登录信息
     */
    public static User user;
}
