package com.telredex.android.module.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment;

/**
 * A top tab bar over child pages. Each page is created on its first selection and then shown or
 * hidden, like the tabs of MainActivity.
 */
public abstract class TabsFragment extends BaseMultiStateFragment {
    private final String[] mTitles;
    private final int mContainerId;
    private final Fragment[] mFragments;
    protected TabLayout mTabLayout;

    protected TabsFragment(String[] titles, int containerId) {
        mTitles = titles;
        mContainerId = containerId;
        mFragments = new Fragment[titles.length];
    }

    /** The page of the given tab, made on its first selection. */
    protected abstract Fragment createPage(int index);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_layout);
        for (String title : mTitles) {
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
            mFragments[index] = createPage(index);
            t.add(mContainerId, mFragments[index]);
        } else {
            t.show(mFragments[index]);
        }
        t.commitAllowingStateLoss();
    }

    @Override
    public void retryFetchData() {

    }
}
