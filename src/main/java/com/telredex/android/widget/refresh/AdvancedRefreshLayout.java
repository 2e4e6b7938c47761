/*
 * SmartRefreshLayout under its own name, adding no behaviour. Both constructors pass straight
 * through, for creation in code or from layout XML.
 */
package com.telredex.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 布局里使用的刷新控件，头部和尾部用 App 里设置的默认样式
 */
public class AdvancedRefreshLayout extends SmartRefreshLayout {

    public AdvancedRefreshLayout(Context context) {
        super(context);
    }

    public AdvancedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
