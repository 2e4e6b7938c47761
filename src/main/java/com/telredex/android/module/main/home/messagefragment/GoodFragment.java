/*
 * Shows a paged list of message rows from getGoodObservable for the current user. Each row shows
 * an avatar, nickname, a fixed hint, a time and that user's follow status. Paging works as in
 * FansFragment: mPage is captured per request, page 1 replaces mListData and later pages append to
 * it. Unlike FansFragment, onResume also reloads page 1. The follow badge here only displays the
 * status; it is updated through Event_FollowStatus posts or a reload.
 */
package com.telredex.android.module.main.home.messagefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.event.Event_FollowStatus;
import com.telredex.android.event.Event_Login;
import com.telredex.android.event.Event_Logout;
import com.telredex.android.module.main.home.messagefragment.mode.HomeMessageResponse;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.net.MessageNetDataRepo;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodFragment extends BaseMultiStateFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    @BindView(R.id.v_no_layout)
    LinearLayout mNoDataLayout;

    private MyAdapter mAdapter;
    /**
     * Null until the first response arrives. A page-1 response stores the returned list object
     * itself, and the adapter reads it directly.
     */
    private List<HomeMessageResponse> mListData;
    /**
     * Page index starting at 1. Refresh, resume, login and logout reset it to 1, and load-more
     * increments it before sending the request.
     */
    private int mPage = 1;

    public static GoodFragment newInstance() {
        Bundle args = new Bundle();
        GoodFragment fragment = new GoodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first request. On first display, onResume sends another one for page 1 right after
        // it.
        getListData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before getListData reads it, so this request is for the next page.
                mPage++;
                getListData();
                // The indicator closes after a fixed 1000 ms delay, not when the response arrives.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getListData();
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    private void getListData() {
        // With no current user, only the empty view is shown and mListData keeps its rows.
        if (UserManager.get().getCurrentUser() == null) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Captures the page for this request, so a refresh or onResume that resets mPage while the
        // request is in flight does not change how this response is handled.
        final int page = mPage;
        MessageNetDataRepo.newInstance()
                .getGoodObservable(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<HomeMessageResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<HomeMessageResponse>>> response) {
                        if (response != null) {
                            List<HomeMessageResponse> data = response.body().data;
                            // Visibility is decided by the body's count field alone, not by the
                            // length of data.
                            if (response.body().count == 0) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataLayout.setVisibility(View.GONE);
                            }
                            // first page, or any page before a list exists, replaces the list;
                            // later pages append
                            if (page == 1 || mListData == null) {
                                // Example: page 1 returns 20 rows, so the list holds 20. Page 2
                                // returns 8, so it holds 28. Returning to the screen reloads page
                                // 1, and the list goes back to 20.
                                mListData = data;
                            } else if (data != null) {
                                mListData.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1 && mPage == page) {
                            // Example: mPage is 3 when page 3 fails, so it drops to 2 and the next
                            // load-more requests 3 again. It is left alone if mPage has moved on,
                            // for instance after onResume reset it to 1.
                            mPage--;
                        }
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        // Same layout id as FansFragment, so the bound view ids are identical.
        return R.layout.fragment_home_message_item;
    }

    @Override
    public void retryFetchData() {

    }

    /**
     * Reloads from page 1, so rows already shown are replaced rather than fetched again and
     * appended. On first display this runs right after the request from onViewCreated, so two
     * requests go out.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        getListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Logout event) {
        // Once logged out, getListData finds no current user and only shows the empty view.
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Login event) {
        // Reloads page 1 for the newly signed-in user.
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    /**
     * Copies a follow status posted from another screen into the follow field of the first row for
     * that user, then redraws only that row. A null or empty list is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_FollowStatus event) {
        if (CollectionUtils.isNotEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); i++) {
                HomeMessageResponse response = mListData.get(i);
                if (event.userid.equals(response.getUser().getId())) {
                    response.setFollow(event.is_follow);
                    mAdapter.notifyItemChanged(i, response);
                    return;
                }
            }
        }
    }

    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates this screen's own row layout, which has the same child ids as the fans row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_message_good_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Position indexes straight into mListData, and getItemCount reads the same list.
            final HomeMessageResponse lItemData = mListData.get(position);
            final UserItemData userItemData = lItemData.getUser();
            if (userItemData != null) {
                if (TextUtils.isEmpty(userItemData.getAvatar())) {
                    viewHolder.mHead.setImageResource(R.drawable.ic_defult_head);
                } else {
                    Glide.with(getActivity())
                            .load(userItemData.getAvatar())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(viewHolder.mHead);
                }
                viewHolder.mNickName.setText(userItemData.getNickname());
                // The same fixed hint text is set on every row.
                viewHolder.mHint.setText("赞了你的作品");
                viewHolder.mCreateTime.setText(lItemData.getCreate_time());
                // 1: not following, 2: following, 3 or -1: mutual
                int follow = lItemData.getFollow();
                if (follow == 1) {
                    viewHolder.mFollow.setText("关注");
                    viewHolder.mFollow.setBackgroundResource(R.drawable.bg_b_ff932a_corner);
                } else if (follow == 2) {
                    viewHolder.mFollow.setText("取消关注");
                    viewHolder.mFollow.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                } else if (follow == 3 || follow == -1) {
                    viewHolder.mFollow.setText("互相关注");
                    viewHolder.mFollow.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                }
                // Only the whole row has a click handler here. It opens the user's detail screen,
                // and the follow badge has no listener.
                viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendDetailActivity.launchActivity(getActivity(), lItemData.getUser().getId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows while mListData is still null.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Same view lookups as the fans holder, done once per holder.
     */
    class MyViewHolder extends BaseViewHolder {
        private View mItemView;
        private ImageView mHead;
        private TextView mNickName;
        private TextView mHint;
        private TextView mCreateTime;
        private TextView mFollow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.v_item_layout);
            mHead = itemView.findViewById(R.id.iv_head_img);
            mNickName = itemView.findViewById(R.id.tv_nick_name);
            mHint = itemView.findViewById(R.id.tv_hint);
            mCreateTime = itemView.findViewById(R.id.tv_caeate_time);
            mFollow = itemView.findViewById(R.id.tv_follow);
        }
    }
}
