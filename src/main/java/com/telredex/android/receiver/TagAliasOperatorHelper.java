/*
 * Sets or deletes the push alias through JPushInterface, chosen by the bean's action code; beans
 * not marked as alias actions are ignored. The single instance is created lazily, and the sequence
 * passed in tags each request.
 */
package com.telredex.android.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置/删除极光推送的别名（别名 = 设备号）。sequence 是每次操作的序号，调用方在新操作前自增
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Shared counter for callers; handleAction uses its own sequence parameter, not this field.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            // Any action code other than 2 or 3 does nothing.
            default:
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}
