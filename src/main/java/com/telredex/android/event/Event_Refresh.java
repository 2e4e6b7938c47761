package com.telredex.android.event;

/**
 * 刷新
 */
public class Event_Refresh {
}
