/*
 * Plain event object carrying a user id and an integer follow flag.
 */
package com.telredex.android.event;

public class Event_FollowStatus {
	public String userid;
	public int is_follow;
}
