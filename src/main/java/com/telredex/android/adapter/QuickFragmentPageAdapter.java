/*
 * Serves a fixed list of ready-made fragments to a ViewPager, one page per list entry, with the
 * title at the same index used as that page's label.
 */
package com.telredex.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组现成的 Fragment 加上每页的标题（TabLayout.setupWithViewPager 用标题做 Tab 文字）
 */
public class QuickFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> mFragments;
    private final List<String> mTitles;

    public QuickFragmentPageAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position as getItem, but getCount counts only the fragment list, so a
        // shorter titles list throws IndexOutOfBoundsException for the pages past its end.
        return mTitles.get(position);
    }
}
