/*
 * Shared string constants: the message shown when a network request fails, and a process name.
 */
package com.telredex.android.common;

public class Constants {
    // 网络链接异常
    public static final String NET_ERROR = "网络请求失败，请稍后重试";

    public static final String MAIN_PROCESS_NAME = "com.wellloans.android";
}
