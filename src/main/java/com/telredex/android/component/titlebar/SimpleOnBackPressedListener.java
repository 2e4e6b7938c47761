/*
 * An OnClickMenuListener whose left tap calls the held FragmentActivity's onBackPressed. Its right
 * tap does nothing.
 */
package com.telredex.android.component.titlebar;

import androidx.fragment.app.FragmentActivity;

/**
 * 默认点击事件,点击返回.
 */
public class SimpleOnBackPressedListener implements OnClickMenuListener {
    private FragmentActivity mFragmentActivity;

    public SimpleOnBackPressedListener(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
    }

    @Override
    public void onClickLeft() {
        // A null activity makes the left tap a no-op instead of throwing.
        if (mFragmentActivity != null) {
            mFragmentActivity.onBackPressed();
        }
    }

    @Override
    public void onClickRight() {

    }
}
