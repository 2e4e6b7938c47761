package com.telredex.android.module.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment;

/**
 * Home tab: a top tab bar over the recommended feed, the collected-video list and the city page.
 * Each page is created on its first selection and then shown or hidden, like the tabs of
 * MainActivity.
 */
public class HomeFragment extends BaseMultiStateFragment {
    private static final String[] TITLES = {"推荐", "关注", "同城"};
    private Fragment[] mFragments = new Fragment[TITLES.length];
    private TabLayout mTabLayout;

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_layout);
        for (String title : TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // Added after the tabs, so the first tab is shown by the call below and not twice.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectedFragment(0);
    }

    private void selectedFragment(int index) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                t.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            if (index == 0) {
                mFragments[index] = HomeRecommendFragment.newInstance();
            } else if (index == 1) {
                mFragments[index] = HomeFocusFragment.newInstance();
            } else {
                mFragments[index] = HomeCityFragment.newInstance();
            }
            t.add(R.id.fl_home_container, mFragments[index]);
        } else {
            t.show(mFragments[index]);
        }
        t.commitAllowingStateLoss();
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

    @Override
    public void retryFetchData() {

    }
}
