/*
 * Holds build-stage constants and the server host. A static initializer reads the host from the
 * telredex.server system property and falls back to a built-in default URL when that property is
 * not set.
 */
package com.telredex.android.constans;

import java.util.ArrayList;
import java.util.List;

public class Config
{
    public static String SERVER_HOST = "";

    public final static int IS_ALPHA = 0;
    public final static int IS_Beta = 1;
    public final static int IS_Pre = 2;
    public final static int IS_RELEASE = 3;
    // 当前配置的版本
    public final static int curVersion = IS_RELEASE;

    static List<String> hostList = new ArrayList<>();

    static {
        SERVER_HOST = System.getProperty("telredex.server", "https://api.host.example/");
    }


    /**
     * Maps curVersion to a one-letter stage tag. Because curVersion is fixed at IS_RELEASE this
     * returns "R"; a value matching no case would give an empty string.
     */
    public static String getConfigVerName()
    {
        switch (Config.curVersion) {
            case IS_ALPHA:
                return "A";
            case IS_Beta:
                return "B";
            case IS_Pre:
                return "P";
            case IS_RELEASE:
                return "R";
        }
        return "";
    }

}
