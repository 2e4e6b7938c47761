/*
 * Shows the current user's fans as a paged list. onCreate loads page 1, and each load-more
 * increments mPage and requests the next page. A page-1 response replaces mListData, while later
 * pages are appended to it. MyAdapter reads mListData directly and redraws after each response;
 * tapping a row opens FriendDetailActivity with that fan's user id. Pull-to-refresh is disabled,
 * so only loading more is active.
 */
package com.telredex.android.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.mode.MyFcousAndFansResponse;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DESC :我的粉丝列表
 */
public class MyFansListlActivity extends BaseActivity {
    private MyFansListlActivity mActivity = this;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    /**
     * One-based page number, advanced in onLoadMore before the next request is sent and set back
     * by one when a request fails.
     */
    private int mPage = 1;
    /**
     * Null until the first response arrives. The adapter reads it by position.
     */
    private List<MyFcousAndFansResponse> mListData;
    private MyAdapter mAdapter;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, MyFansListlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_fans_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        getListData();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Only load-more is active, so onRefresh just closes the header.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPage++;
                getListData();
                // The footer closes after a fixed 1000 ms delay, independent of when the response
                // arrives.
                refreshlayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
            }
        });
    }

    private void getListData() {
        int page = mPage;
        UserInfoNetDataRepo.newInstance().getMyFansListObservable(page, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<List<MyFcousAndFansResponse>>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<MyFcousAndFansResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<MyFcousAndFansResponse>>> response) {
                        if (response != null) {
                            List<MyFcousAndFansResponse> data = response.body().data;
                            // Page 1, or any page while no list is held, takes the response list
                            // itself; later pages are added to the end. For example, pages 1 and 2
                            // with 10 and 4 fans give 14 rows.
                            if (page == 1 || mListData == null) {
                                mListData = data;
                            } else if (data != null) {
                                mListData.addAll(data);
                            }
                            // Redraws every row, since the changed range is not tracked.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The failed page is asked for again by the next load-more.
                        mPage = page - 1;
                        Toasts.showShort(t.getMessage());
                    }
                });
    }

    class MyAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_fcous_and_fans, parent, false);
            return new MyViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            MyFcousAndFansResponse response = mListData.get(position);
            UserItemData data = response.getUser();
            // A row whose user is null shows the default head and nothing else, so a recycled
            // holder keeps nothing from the fan it showed before.
            if (data == null) {
                Glide.with(mActivity).clear(myViewHolder.mHeadImg);
                myViewHolder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
                myViewHolder.mNickName.setText("");
                myViewHolder.mSign.setVisibility(View.GONE);
                myViewHolder.mItemView.setOnClickListener(null);
                return;
            }
            // An empty avatar shows the bundled default head, after any pending load for the
            // recycled holder is cleared; otherwise the avatar loads circle-cropped.
            if (TextUtils.isEmpty(data.getAvatar())) {
                Glide.with(mActivity).clear(myViewHolder.mHeadImg);
                myViewHolder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(mActivity).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(myViewHolder.mHeadImg);
            }
            String sign = data.getSign();
            // Both visibility states are set because holders are recycled; a hidden signature must
            // be shown again for a row that has one.
            if (TextUtils.isEmpty(sign)) {
                myViewHolder.mSign.setVisibility(View.GONE);
            } else {
                myViewHolder.mSign.setVisibility(View.VISIBLE);
                myViewHolder.mSign.setText(sign);
            }
            myViewHolder.mNickName.setText(data.getNickname());
            myViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is captured for this bound position, so the click opens that row's
                    // user.
                    FriendDetailActivity.launchActivity(mActivity, data.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first response sets the list.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class MyViewHolder extends BaseViewHolder {
        private View mItemView;
        private ImageView mHeadImg;
        private TextView mNickName, mSign, mFocus;

        public MyViewHolder(@NonNull View view) {
            super(view);
            mItemView = view.findViewById(R.id.ll_item_layout);
            mHeadImg = view.findViewById(R.id.iv_head_img);
            mNickName = view.findViewById(R.id.tv_nick_name);
            mSign = view.findViewById(R.id.tv_sign);
            mFocus = view.findViewById(R.id.tv_focus);
        }
    }
}
