/*
 * Keeps the current User in Global.user as an in-memory cache backed by a profile string stored
 * through UserPersistence, and separately stores a UserBean through SPUtil under "sp_userinfo".
 * getCurrentUser fills the cache from the stored profile only when the cache is empty, and init
 * just triggers that load. setCurrentUser and clearUser change the cache and the stored profile
 * together, so the two stay in step.
 */
package com.telredex.android.component.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.telredex.android.bean.UserBean;
import com.telredex.android.common.Global;
import com.telredex.android.tool.SPUtil;

public class UserManager {
    private static UserManager mInstance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static UserManager get() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }

        }
        return mInstance;
    }

    /**
     * Null stores an empty profile, which getCurrentUser treats as no user; otherwise
     * user.toString() is stored and later read back with Gson, so it must be JSON that parses into
     * User.
     */
    public void setCurrentUser(@Nullable User user) {
        Global.user = user;
        if (user == null) {
            UserPersistence.saveProfile("");
        } else {
            UserPersistence.saveProfile(user.toString());
        }
    }

    public static void saveUserInfo(UserBean bean) {
        // A null bean is ignored, leaving any earlier stored UserBean in place.
        if (bean == null) return;
        SPUtil.putObjectValue("sp_userinfo", bean);
    }

    public static UserBean getUserInfo() {
        // Returns null when nothing is stored.
        UserBean value = SPUtil.getObjectValue("sp_userinfo",UserBean.class);
        if (value == null) {
            return null;
        } else {
            return value;
        }
    }

    @Nullable
    public User getCurrentUser() {
        // Storage is read only while the cache is empty; an empty stored profile leaves the result
        // null.
        if (Global.user == null) {
            String profile = UserPersistence.getProfile();
            if (!TextUtils.isEmpty(profile)) {
                Global.user = new Gson().fromJson(profile, User.class);
            }
        }
        return Global.user;
    }

    /**
     * Loads any stored profile into Global.user so code reading that field directly sees it.
     */
    public void init() {
        getCurrentUser();
    }

    /**
     * Same effect as setCurrentUser(null): cache emptied and stored profile set to an empty
     * string.
     */
    public void clearUser() {
        Global.user = null;
        UserPersistence.saveProfile("");
    }
}
