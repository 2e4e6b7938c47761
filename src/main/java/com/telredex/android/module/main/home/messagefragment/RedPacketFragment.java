/*
 * Lists the users returned by the red-packet request, each row showing avatar, nickname, a fixed
 * hint, the time and a follow button. onViewCreated sets up the list and asks for page 1. Refresh
 * resets mPage to 1 and load-more raises it, and both go through getListData, which fetches on an
 * IO thread and updates mListData on the main thread. Page 1 replaces mListData, later pages are
 * appended, and the adapter reads mListData directly. Login and logout events reload from page 1,
 * and follow-status events patch the matching row in place.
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

public class RedPacketFragment extends BaseMultiStateFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    @BindView(R.id.v_no_layout)
    LinearLayout mNoDataLayout;
    private MyAdapter mAdapter;
    /**
     * Shared by the network callbacks and the adapter; getItemCount treats null, before any page-1
     * data arrives, as zero rows.
     */
    private List<HomeMessageResponse> mListData;
    /**
     * 1-based number of the most recently requested page; load-more raises it before fetching, and
     * onError may step it back.
     */
    private int mPage = 1;

    public static RedPacketFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketFragment fragment = new RedPacketFragment();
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
        getListData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getListData();
                // The footer closes after 1000 ms whatever the request does, so the animation is
                // not tied to the response.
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
        // With no signed-in user no request is made: only the empty-state view is shown, and
        // mListData keeps what it held.
        if (UserManager.get().getCurrentUser() == null) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Captured per request so the callbacks know which page they carry even if mPage changes
        // meanwhile, e.g. a refresh while page 3 is in flight.
        final int page = mPage;
        MessageNetDataRepo.newInstance().getRedPacketObservable(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<HomeMessageResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<HomeMessageResponse>>> responseResponse) {
                        if (responseResponse != null) {
                            // The empty-state view follows the server's count field, not the size
                            // of the returned list.
                            if (responseResponse.body().count == 0) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataLayout.setVisibility(View.GONE);
                            }
                            List<HomeMessageResponse> resultData = responseResponse.body().data;
                            // Page 1, or no list yet, replaces the list outright (possibly with
                            // null); later pages append, and a null page adds nothing. Example:
                            // page 1 gives 20 entries and page 2 gives 20 more, so mListData holds
                            // 40.
                            if (page == 1 || mListData == null) {
                                mListData = resultData;
                            } else if (resultData != null) {
                                mListData.addAll(resultData);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error a toast shows the throwable's message, and mListData is left
                        // unchanged; a failed later page is asked for again by the next load-more.
                        if (page > 1 && mPage == page) {
                            // Steps back only for a later page while mPage still equals it, so a
                            // refresh that set mPage to 1 meanwhile is not undone.
                            mPage--;
                        }
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Logout event) {
        // Restarts from page 1; if no current user remains, getListData only shows the empty-state
        // view.
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    /**
     * 登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Login event) {
        // Reloads page 1 for the signed-in user, replacing the list when the response arrives.
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    /**
     * 关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_FollowStatus event) {
        // Finds the first entry whose user id matches the event, updates its follow value and
        // refreshes only that row; later entries for the same user keep their old value.
        if (CollectionUtils.isNotEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); i++) {
                HomeMessageResponse homeMessageResponse = mListData.get(i);
                if (homeMessageResponse.getUser() != null
                        && event.userid.equals(homeMessageResponse.getUser().getId())) {
                    homeMessageResponse.setFollow(event.is_follow);
                    // The payload still reaches the two-argument onBindViewHolder, since the
                    // payload version is not overridden, so the whole row is rebound.
                    mAdapter.notifyItemChanged(i, homeMessageResponse);
                    break;
                }
            }
        }
    }

    @Override
    public void retryFetchData() {

    }

    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_home_message_fans_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            HomeMessageResponse itemData = mListData.get(i);
            UserItemData userData = itemData.getUser();
            // Entries without a user show a blank row with the default head and no click listener.
            if (userData == null) {
                holder.mHead.setImageResource(R.drawable.ic_defult_head);
                holder.mNickName.setText("");
                holder.mCreateTime.setText("");
                holder.mItemView.setOnClickListener(null);
            } else {
                // A null or empty avatar URL falls back to the default head; otherwise Glide loads
                // it cropped to a circle.
                if (TextUtils.isEmpty(userData.getAvatar())) {
                    holder.mHead.setImageResource(R.drawable.ic_defult_head);
                } else {
                    Glide.with(RedPacketFragment.this.getActivity())
                            .load(userData.getAvatar())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.mHead);
                }
                holder.mNickName.setText(userData.getNickname());
                holder.mHint.setText("领取了你的红包");
                holder.mCreateTime.setText(itemData.getCreate_time());
                // Mapping: 1 shows the follow label on bg_b_ff932a_corner, 2 the unfollow label,
                // and 3 or -1 the mutual label, both on bg_b_ff2158_corner; any other value leaves
                // the button as the recycled holder last had it.
                int follwStatus = itemData.getFollow();
                if (follwStatus == 1) {
                    holder.mFollow.setText("关注");
                    holder.mFollow.setBackgroundResource(R.drawable.bg_b_ff932a_corner);
                } else if (follwStatus == 2) {
                    holder.mFollow.setText("取消关注");
                    holder.mFollow.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                } else if (follwStatus == 3 || follwStatus == -1) {
                    holder.mFollow.setText("互相关注");
                    holder.mFollow.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                }
                holder.mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FriendDetailActivity.launchActivity(RedPacketFragment.this.getActivity(), itemData.getUser().getId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Null, before the first page-1 response or when that page's data was null, counts as
            // an empty list.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Finds every row view once at creation; v_item_layout is the area that gets the click
     * listener in onBindViewHolder.
     */
    class MyViewHolder extends BaseViewHolder {
        private ImageView mHead;
        private TextView mNickName;
        private TextView mHint;
        private TextView mCreateTime;
        private TextView mFollow;
        private View mItemView;

        public MyViewHolder(@NonNull View view) {
            super(view);
            mItemView = view.findViewById(R.id.v_item_layout);
            mHead = view.findViewById(R.id.iv_head_img);
            mNickName = view.findViewById(R.id.tv_nick_name);
            mHint = view.findViewById(R.id.tv_hint);
            mCreateTime = view.findViewById(R.id.tv_caeate_time);
            mFollow = view.findViewById(R.id.tv_follow);
        }
    }
}
