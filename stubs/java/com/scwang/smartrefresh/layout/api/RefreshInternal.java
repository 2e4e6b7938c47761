// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal): what a header or footer shows.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    /** The view placed above (header) or below (footer) the content; its LayoutParams height is its full size. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** colors[0] is the background, colors[1] the foreground. */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout layout, RefreshState state);
}
