/*
 * A LinearLayoutManager whose only change is that a layout pass failing with
 * IndexOutOfBoundsException is logged instead of crashing the app.
 */
package com.telredex.android.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 刷新/加载更多时数据被整体替换，RecyclerView 布局时可能抛出 IndexOutOfBoundsException（Inconsistency detected），这里吞掉
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass ends early, so the children may keep their previous layout until the
            // next layout pass runs.
            e.printStackTrace();
        }
    }
}
