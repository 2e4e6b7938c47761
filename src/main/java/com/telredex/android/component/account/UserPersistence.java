/*
 * Wraps one SharedPreferences file, "sp_persistence_user", storing the user profile string, the
 * version code saved at first install and whether the privacy agreement was accepted. Every getter
 * and setter opens the file through getPrefs, and setters use apply, so the in-memory value
 * changes at once while the disk write happens in the background. Defaults when a key is unset are
 * an empty profile, -1 for the version code and false for the agreement.
 */
package com.telredex.android.component.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.telredex.android.App;

public class UserPersistence {
    private static final String PREF_NAME =  "sp_persistence_user";
    private static final String PROFILE =  "profile_json";
    private static final String APP_FIRST_INSTALL_VERSION_CODE =  "app_first_install_version_code";
    private static final String APP_FIRST_INSTALL_PRIVAC_AGREEMENT =  "app_first_install_privac_agreement";

    /**
     * Builds the open mode from MODE_APPEND, adding MODE_MULTI_PROCESS on API 11 or later;
     * App.getInstance must already be set when this is called.
     */
    @SuppressLint("InlinedApi")
    public static SharedPreferences getPrefs() {
        // SharedPreferences 多进程支持
        int mode = Context.MODE_APPEND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mode = mode | Context.MODE_MULTI_PROCESS;
        }
        return App.getInstance().getSharedPreferences(PREF_NAME, mode);
    }

    public static void saveProfile(String profileJson) {
        getPrefs().edit().putString(PROFILE, profileJson).apply();
    }

    public static String getProfile() {
        return getPrefs().getString(PROFILE, "");
    }

    public static void saveFastInstall(int versionCode) {
        getPrefs().edit().putInt(APP_FIRST_INSTALL_VERSION_CODE, versionCode).apply();
    }

    public static int getFastInstall() {
        // -1 means no version code has been saved yet.
        return getPrefs().getInt(APP_FIRST_INSTALL_VERSION_CODE, -1);
    }

    public static void savePrivacyAgreement(boolean agree) {
        getPrefs().edit().putBoolean(APP_FIRST_INSTALL_PRIVAC_AGREEMENT, agree).apply();
    }

    /**
     * 用户是否同意应用协议
     */
    public static boolean getPrivacyAgreement() {
        return getPrefs().getBoolean(APP_FIRST_INSTALL_PRIVAC_AGREEMENT, false);
    }
}
