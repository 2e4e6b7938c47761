package com.telredex.android.module.main.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telredex.android.R;
import com.telredex.android.event.Event_Zan;
import com.telredex.android.module.main.home.messagefragment.FansFragment;
import com.telredex.android.module.main.home.messagefragment.GoodFragment;
import com.telredex.android.module.main.home.messagefragment.MessageFragment;
import com.telredex.android.module.main.home.messagefragment.RedPacketFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab: a top tab bar over the likes, fans, red-packet and comment lists.
 */
public class HomeMessageFragment extends TabsFragment {

    public HomeMessageFragment() {
        super(new String[]{"赞", "粉丝", "红包", "评论"}, R.id.fl_message_container);
    }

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
    protected Fragment createPage(int index) {
        if (index == 0) {
            return GoodFragment.newInstance();
        } else if (index == 1) {
            return FansFragment.newInstance();
        } else if (index == 2) {
            return RedPacketFragment.newInstance();
        }
        return MessageFragment.newInstance();
    }

    /**
     * The likes count on the profile tab lands here (MainActivity shows this tab); the likes list
     * is brought to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Zan event_zan) {
        mTabLayout.getTabAt(0).select();
    }
}
