// Stand-in for ImmersionBar 2.x's com.gyf.barlibrary.ImmersionBar: hands each call to ImmersionBar 3 (com.gyf.immersionbar).
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public ImmersionBar fitsSystemWindows(boolean fits, int statusBarColor) {
        bar.fitsSystemWindows(fits, statusBarColor);
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        bar.transparentNavigationBar();
        return this;
    }

    public ImmersionBar transparentBar() {
        bar.transparentBar();
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        bar.statusBarColor(statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean isDarkIcon) {
        bar.navigationBarDarkIcon(isDarkIcon);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        bar.navigationBarColor(navigationBarColor);
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        bar.fullScreen(isFullScreen);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public ImmersionBar keyboardMode(int keyboardMode) {
        bar.keyboardMode(keyboardMode);
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        bar.setOnKeyboardListener(listener::onKeyboardChange);
        return this;
    }

    public void init() {
        bar.init();
    }
}
