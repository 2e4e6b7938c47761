package com.telredex.android.module.main.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.telredex.android.R;

/**
 * Home tab: a top tab bar over the recommended feed, the collected-video list and the city page.
 */
public class HomeFragment extends TabsFragment {

    public HomeFragment() {
        super(new String[]{"推荐", "关注", "同城"}, R.id.fl_home_container);
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected Fragment createPage(int index) {
        if (index == 0) {
            return HomeRecommendFragment.newInstance();
        } else if (index == 1) {
            return HomeFocusFragment.newInstance();
        }
        return HomeCityFragment.newInstance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this tab does not reach the child pages, so the feed's player is stopped here.
        if (hidden) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also called directly by MainActivity.onPause: no video keeps playing behind another
        // screen.
        GSYVideoManager.releaseAllVideos();
    }
}
