package com.telredex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Name of the app's custom JPush message permission.
     */
    public static final String JPUSH_MESSAGE = "com.telredex.android.permission.JPUSH_MESSAGE";
  }
}
