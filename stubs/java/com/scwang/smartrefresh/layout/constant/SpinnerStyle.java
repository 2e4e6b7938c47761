// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves in with the content at full size. */
    Translate,
    /** Grows from nothing to full size as the content moves. */
    Scale
}
