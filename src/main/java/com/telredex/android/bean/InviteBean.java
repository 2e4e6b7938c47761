/*
 * Serializable invite result: a message, a flag string and a list of avatar strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;
import java.util.List;

public class InviteBean implements Serializable {
    public String msg;
    public String flag;
    public List<String> avatar_list;
}
