/*
 * Holds app-wide constants, all implicitly public static final: the external-storage folders the
 * app writes to, two debug flags, two preference keys for rule texts and the app ids passed to the
 * SDKs.
 */
package com.telredex.android;

import android.os.Environment;

import java.io.File;

public interface Config {

    boolean Api_DEBUG = false;

    /**
     * Read once, when the interface is first initialized.
     */
    String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "zhgj"
            + File.separator;

    /**
     * path already ends in a separator, so this holds a doubled one, e.g. <external
     * root>/zhgj//cache/; java.io.File collapses it when App.initPath creates the folder.
     */
    String cachePath = path
            +File.separator+"cache"
            +File.separator;

    boolean logDebug = false;

    String text_rule_invitation = "text_rule_invitation";

    String text_rule_withdral = "text_rule_withdral";


    /**
     * APP在腾讯Bugly中的ID
     */
    String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    public static final String JPUSH_KEY = "YOUR_JPUSH_APP_KEY";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

}
