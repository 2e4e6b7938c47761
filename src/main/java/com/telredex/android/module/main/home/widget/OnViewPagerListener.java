/*
 * Callbacks a paged view fires when setup finishes, when a page is released, and when a page is
 * selected.
 */
package com.telredex.android.module.main.home.widget;

public interface  OnViewPagerListener {
    //初始化完成
    void onInitComplete();

    //释放监听
    void onPageRelease(boolean isNext, int position);

    //选中监听  isBottom 是否滑到底部
    void onPageSelected(int position, boolean isBottom);
}
