/*
 * Hosts HomeMyFragment for one friend. launchActivity stores the friend id under KEY_FRIEND_ID. On
 * first creation, the activity passes its whole extras bundle to a new fragment as its arguments
 * and adds that fragment to the layout's fragment container.
 */
package com.telredex.android.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.telredex.android.R;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.main.home.HomeMyFragment;

/**
 * DESC :查看好友详情
 */
public class FriendDetailActivity extends BaseActivity {
    /**
     * Extra key for the friend id. The id reaches the fragment only through the extras bundle that
     * setupViews copies into the fragment's arguments.
     */
    public static final String KEY_FRIEND_ID = "key_friend_id";
    private FriendDetailActivity mActivity = this;

    public static void launchActivity(@NonNull Context context, String friendId) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra(KEY_FRIEND_ID, friendId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            setupViews();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_detail;
    }

    private void setupViews() {
        HomeMyFragment fragment = HomeMyFragment.newInstance();
        Bundle bundle = getIntent().getExtras();
        // Every intent extra becomes a fragment argument. If the activity was started without
        // extras, getExtras returns null and the fragment gets no arguments.
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment).show(fragment);
        ft.commit();
    }
}
