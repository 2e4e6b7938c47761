/*
 * Shows a paged list of fan rows for the current user, fetched with getMyFansListObservable. Each
 * row shows an avatar, nickname, time and a follow badge that either follows back or unfollows.
 * onViewCreated builds the RecyclerView and the refresh listener, then requests page mPage.
 * Refresh, login and logout reset the page to 1; load-more increments it; each response replaces
 * or extends mListData, which MyAdapter reads directly. Follow and unfollow responses, and
 * Event_FollowStatus posts, rewrite the matching row's is_follow and redraw it. Requests run on an
 * io thread and deliver on the main thread, so mListData and mPage are only changed there.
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
import com.telredex.android.domain.BaseBean;
import com.telredex.android.event.Event_FollowStatus;
import com.telredex.android.event.Event_Login;
import com.telredex.android.event.Event_Logout;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.net.MessageNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.module.userinfo.mode.MyFcousAndFansResponse;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shares mListData and mPage between the request callbacks, the refresh listener, the event-bus
 * handlers and the adapter, all on the main thread.
 */
public class FansFragment extends BaseMultiStateFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    /**
     * Made visible when no user is signed in, or when a response reports a count of 0.
     */
    @BindView(R.id.v_no_layout)
    LinearLayout mNoDataLayout;
    /**
     * Created in initView, which runs before the first request, so response callbacks can always
     * notify it.
     */
    private MyAdapter mAdapter;
    /**
     * Null until the first response arrives. A page-1 response stores the returned list object
     * itself, so later pages are added to that same list.
     */
    private List<MyFcousAndFansResponse> mListData;
    /**
     * Page index starting at 1. Load-more increments it before the request is sent; refresh, login
     * and logout set it back to 1.
     */
    private int mPage = 1;

    public static FansFragment newInstance() {
        Bundle args = new Bundle();
        FansFragment fragment = new FansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before getListData, because the response callback calls
        // mAdapter.notifyDataSetChanged.
        super.onViewCreated(view, savedInstanceState);
        initView();
        getListData();
    }

    private void getListData() {
        // With no current user, no request is sent and mListData is left untouched.
        if (UserManager.get().getCurrentUser() == null) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Captures the page for this request, so the callbacks still know which page was asked for
        // after mPage moves on. For example, load-more sets mPage to 3, then a refresh sets it to
        // 1 before page 3 fails: page is 3 and mPage is 1, so onError leaves mPage alone.
        final int page = mPage;
        UserInfoNetDataRepo.newInstance().getMyFansListObservable(page, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<MyFcousAndFansResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<MyFcousAndFansResponse>>> response) {
                        if (response != null) {
                            // Visibility is decided only by the body's count field, not by the
                            // size of this page's data.
                            if (response.body().count == 0) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataLayout.setVisibility(View.GONE);
                            }
                            List<MyFcousAndFansResponse> data = response.body().data;
                            // first page, or any page before a list exists, replaces the list;
                            // later pages append
                            if (page == 1 || mListData == null) {
                                // Worked example: page 1 returns 20 rows, so the list holds 20.
                                // Page 2 returns 5, so it holds 25. A refresh returns 20 for page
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
                            // Example: load-more raised mPage to 2 and page 2 failed, so mPage
                            // drops back to 1. The next load-more then requests 2 again.
                            mPage--;
                        }
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    private void initView() {
        // Vertical, non-reversed list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage is raised before getListData reads it, so this request is for the next
                // page.
                mPage++;
                getListData();
                // Closes the load-more indicator after a fixed 1000 ms delay, not when the
                // response arrives.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting mPage to 1 makes the response replace mListData instead of appending to
                // it.
                mPage = 1;
                getListData();
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        // GoodFragment returns the same layout id, so both screens share one page layout.
        return R.layout.fragment_home_message_item;
    }

    @Override
    public void retryFetchData() {

    }

    /**
     * Sends a follow request for userid. On success, only the first row whose user id matches is
     * set to is_follow 2, so its badge switches to the unfollow style after the full redraw.
     */
    private void getFollowUserData(String userid) {
        MessageNetDataRepo.newInstance()
                .getFollowUserObservable(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // Matching uses userid.equals, so userid must not be null.
                        for (MyFcousAndFansResponse item : mListData) {
                            if (userid.equals(item.getUser().getId())) {
                                item.setIs_follow(2);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Mirror of getFollowUserData. On a successful unfollow, the first matching row is set to
     * is_follow 1, and its badge offers to follow again.
     */
    private void cancelFollowUse(String userid) {
        MessageNetDataRepo.newInstance()
                .getCancelFollowObservable(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        for (MyFcousAndFansResponse item : mListData) {
                            if (userid.equals(item.getUser().getId())) {
                                item.setIs_follow(1);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Reloads from page 1. Once logged out, getListData finds no current user, so it only shows
     * the empty view. finishLoadMore closes any load-more indicator that is still showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Logout event) {
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    /**
     * Reloads page 1 for the newly signed-in user and closes any open load-more indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Login event) {
        mPage = 1;
        getListData();
        mRefreshLayout.finishLoadMore(1000);
    }

    /**
     * Applies a follow change posted from another screen to the first row with that user id, then
     * redraws only that row. A null or empty list is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_FollowStatus event) {
        if (CollectionUtils.isNotEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); i++) {
                MyFcousAndFansResponse response = mListData.get(i);
                if (event.userid.equals(response.getUser().getId())) {
                    response.setIs_follow(event.is_follow);
                    mAdapter.notifyItemChanged(i, response);
                    return;
                }
            }
        }
    }

    /**
     * Holds no data of its own: every call reads the fragment's current mListData.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_message_fans_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Position indexes straight into mListData, which matches getItemCount because both
            // read the same list.
            final MyFcousAndFansResponse lItemData = mListData.get(position);
            final UserItemData userItemData = lItemData.getUser();
            if (userItemData != null) {
                // A null or empty avatar uses the default head drawable. Otherwise Glide loads the
                // URL and crops it to a circle.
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
                viewHolder.mHint.setText("关注了你");
                // create_time is shown exactly as the server string, without reformatting.
                viewHolder.mCreateTime.setText(lItemData.getCreate_time());
                // 1: not following, 2: following, 3 or -1: mutual
                int follow = lItemData.getIs_follow();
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
                // The badge follows a fan not yet followed back, otherwise unfollows.
                viewHolder.mFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_follow is read when the badge is clicked, not when the row is bound,
                        // so a value changed since binding by a response or an event is still
                        // honoured. Values 2, 3 and -1 all send an unfollow.
                        if (lItemData.getIs_follow() == 1) {
                            getFollowUserData(userItemData.getId());
                        } else {
                            cancelFollowUse(userItemData.getId());
                        }
                    }
                });
                viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for the row's user id.
                        FriendDetailActivity.launchActivity(getActivity(), lItemData.getUser().getId());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Reports 0 rows while mListData is still null, so the RecyclerView can be attached
            // before any data arrives.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Looks up the six child views once per holder, so binding a row only sets their values.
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
