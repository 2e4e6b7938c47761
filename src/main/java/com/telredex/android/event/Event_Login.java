package com.telredex.android.event;

/**
 * 登录成功
 */
public class Event_Login {
}
