package com.telredex.android.event;

/**
 * 点赞
 */
public class Event_Zan {
}
