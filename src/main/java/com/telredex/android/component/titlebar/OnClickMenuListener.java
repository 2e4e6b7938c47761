/*
 * The callback that TitleBar calls when its left or right slot is tapped.
 */
package com.telredex.android.component.titlebar;

/**
 * ToolbarView点击菜单监听器.
 */
public interface OnClickMenuListener {
    void onClickLeft();

    void onClickRight();
}
