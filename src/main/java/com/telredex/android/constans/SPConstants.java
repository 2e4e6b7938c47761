/*
 * Holds the name of the preferences file used for user info.
 */
package com.telredex.android.constans;

public class SPConstants {
        /*sp存储的文件名*/
    public final static String SP_USERINFO = "sp_userinfo";

}
