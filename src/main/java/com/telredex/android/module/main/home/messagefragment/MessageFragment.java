/*
 * Shows a vertical list in the home message area whose rows are inflated from the message item
 * layout but get no content when bound. onViewCreated calls initView, which gives the RecyclerView
 * its layout manager and the inner adapter. initView also gives the refresh layout a listener
 * whose refresh and load-more gestures only close their animations after a one-second delay. The
 * adapter reports a fixed ten rows, so the list shows ten identical item layouts.
 */
package com.telredex.android.module.main.home.messagefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MessageFragment extends BaseMultiStateFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    private MyAdapter mAdapter;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in this class reads from it.
     */
    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_message_item;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishLoadMore(1000) closes the load-more footer after 1000 ms; no data is
                // requested here or in onRefresh.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    public void retryFetchData() {

    }

    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_home_message_message_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder = (MyViewHolder) viewHolder;

        }

        @Override
        public int getItemCount() {
            // Fixed count: ten rows are created and bound even though onBindViewHolder puts
            // nothing into them.
            return 10;
        }
    }

    /**
     * Looks up the comments container once per inflated row, so binding need not call findViewById
     * again.
     */
    class MyViewHolder extends BaseViewHolder {
        private LinearLayout mCommentsLayout;
        public MyViewHolder(@NonNull View view) {
            super(view);
            mCommentsLayout = view.findViewById(R.id.v_comments_layout);

        }
    }
}
