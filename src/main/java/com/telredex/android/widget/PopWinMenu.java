/*
 * A small dropdown menu inflated from a layout, whose three entries send their clicks to one
 * caller-supplied listener. The offsets given at construction are added to the offsets of the
 * three-argument showAsDropDown.
 */
package com.telredex.android.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telredex.android.R;

/**
 * “我的”页标题栏右上角的下拉菜单：反馈建议、邀请有奖、设置，点击交给传入的监听。
 * xOffset / yOffset 叠加到 showAsDropDown 的偏移上。
 */
public class PopWinMenu extends PopupWindow {

    private final int mXOffset;
    private final int mYOffset;

    public PopWinMenu(Activity context, View.OnClickListener listener, int xOffset, int yOffset) {
        // Inflated with no parent, so the window takes its size from WRAP_CONTENT on both axes.
        super(LayoutInflater.from(context).inflate(R.layout.layout_pop_win_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mXOffset = xOffset;
        mYOffset = yOffset;
        View view = getContentView();
        // All three entries share the listener, which can tell them apart by view id.
        view.findViewById(R.id.v_comments_layout).setOnClickListener(listener);
        view.findViewById(R.id.v_invitation_layout).setOnClickListener(listener);
        view.findViewById(R.id.v_seeting_layout).setOnClickListener(listener);
        // A background is set together with outside-touchable so a tap outside dismisses the
        // popup. Transparent keeps the layout's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Offsets are in pixels. For example, built with xOffset -20 and shown with xoff 0, the
        // popup sits 20 px left of its default position.
        super.showAsDropDown(anchor, xoff + mXOffset, yoff + mYOffset);
    }
}
