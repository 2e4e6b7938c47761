package com.telredex.android.module.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.event.Event_Zan;
import com.telredex.android.module.main.home.messagefragment.FansFragment;
import com.telredex.android.module.main.home.messagefragment.GoodFragment;
import com.telredex.android.module.main.home.messagefragment.MessageFragment;
import com.telredex.android.module.main.home.messagefragment.RedPacketFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab: a top tab bar over the likes, fans, red-packet and comment lists. Each list is
 * created on its first selection and then shown or hidden.
 */
public class HomeMessageFragment extends BaseMultiStateFragment {
    private static final String[] TITLES = {"赞", "粉丝", "红包", "评论"};
    private Fragment[] mFragments = new Fragment[TITLES.length];
    private TabLayout mTabLayout;

    public static HomeMessageFragment newInstance() {
        Bundle args = new Bundle();
        HomeMessageFragment fragment = new HomeMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_layout);
        for (String title : TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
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
                mFragments[index] = GoodFragment.newInstance();
            } else if (index == 1) {
                mFragments[index] = FansFragment.newInstance();
            } else if (index == 2) {
                mFragments[index] = RedPacketFragment.newInstance();
            } else {
                mFragments[index] = MessageFragment.newInstance();
            }
            t.add(R.id.fl_message_container, mFragments[index]);
        } else {
            t.show(mFragments[index]);
        }
        t.commitAllowingStateLoss();
    }

    /**
     * The likes count on the profile tab lands here (MainActivity shows this tab); the likes list
     * is brought to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Zan event_zan) {
        mTabLayout.getTabAt(0).select();
    }

    @Override
    public void retryFetchData() {

    }
}
