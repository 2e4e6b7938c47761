/*
 * Holds process-wide state in one lazily created instance: the application context with a channel
 * string, an invite code, and a list of open activities. Activities are added with pushActivity
 * and ended with popTopActivity or popAllActivity, which finish them as well as dropping them from
 * the list.
 */
package com.telredex.android.module.main;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class AppManager {
    private static AppManager mAppManager;

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static AppManager getInstance() {
        if (mAppManager == null) {
            mAppManager = new AppManager();
        }
        return mAppManager;
    }

    private Context mAppContext;
    private String mChannel;
    private String mInviteCode;
    /**
     * Tracked activities in the order they were pushed; this class holds strong references until
     * they are popped.
     */
    private ArrayList<Activity> mActivityList = new ArrayList<>();

    public Context getApplicationContext() {
        return mAppContext;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setAppContext(Context context, String channel) {
        mAppContext = context;
        mChannel = channel;
    }

    public void setInviteCode(String inviteCode) {
        mInviteCode = inviteCode;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    /**
     * 添加Activity
     */
    public void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The contains check keeps a pushed activity from being listed twice.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void popTopActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity that is not tracked is left alone and is not finished.
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除全部Activity
     */
    public void popAllActivity() {
        if (mActivityList == null) {
            return;
        }
        if (mActivityList.size() < 1) {
            return;
        }
        // Finishes each tracked activity, skipping null entries, then empties the list so later
        // calls return early.
        for (Activity activity : mActivityList) {
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
        mActivityList.clear();
    }
}
