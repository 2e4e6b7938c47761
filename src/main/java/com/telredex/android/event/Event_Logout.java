package com.telredex.android.event;

// 退出登录
public class Event_Logout {
}
