/*
 * Shows a paged list of the users the current user follows, loaded from UserInfoNetDataRepo into a
 * RecyclerView. onCreate wires the title bar, list and load-more listener, then requests page 1;
 * each load-more raises mPage and requests the next page. The response handler reads the page it
 * asked for to decide whether to replace or extend mListData, and the adapter renders straight
 * from that shared list. Tapping a row opens FriendDetailActivity for that user's id.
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

public class MyFocusListlActivity extends BaseActivity {



    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;

    /**
     * Lets the anonymous listeners and the inner adapter pass the activity as a Context to Glide
     * and FriendDetailActivity.
     */
    private MyFocusListlActivity mActivity = this;
    /**
     * Null until the first response arrives, so getItemCount reports zero; page 1 replaces the
     * reference with the server's list, and later pages append to it.
     */
    private List<MyFcousAndFansResponse> mListData;
    private MyAdapter mAdapter;
    /**
     * One-based page number sent with each request; the initial load uses 1, and the first
     * load-more raises it to 2 before requesting. A failed request sets it back by one.
     */
    private int mPage = 1;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, MyFocusListlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must run before getListData so that mAdapter exists when a response calls
        // notifyDataSetChanged.
        setupViews();
        getListData();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickRight() {

            }

            @Override
            public void onClickLeft() {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // Pull-to-refresh is turned off, so only load-more at the bottom fetches data; onRefresh
        // only closes its indicator.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the request because getListData sends mPage and
                // onNext checks that page to choose between replacing and appending.
                mPage++;
                getListData();
                // Closes the load-more indicator after 1000 ms, whether or not the request has
                // finished.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    private void getListData() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // onNext touches the adapter; bindToLifecycle ties the subscription to this activity.
        int page = mPage;
        UserInfoNetDataRepo.newInstance()
                .getMyFocusListObservable(page, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<MyFcousAndFansResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<MyFcousAndFansResponse>>> httpResponseResponse) {
                        if (httpResponseResponse == null) {
                            return;
                        }

                        HttpResponse<List<MyFcousAndFansResponse>> body = httpResponseResponse.body();
                        List<MyFcousAndFansResponse> data = body.data;

                        // For example, for page 1, or any page while no list is held, the list
                        // becomes exactly the server's page; page 3 is added after the two pages
                        // already held.
                        if (page == 1 || mListData == null) {
                            mListData = data;
                        } else if (data != null) {
                            mListData.addAll(data);
                        }

                        // Redraws the whole list rather than only the appended range.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        // The failed page is asked for again by the next load-more.
                        mPage = page - 1;
                        Toasts.showShort(th.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_focus_list;
    }

    /**
     * Reads mListData directly, so any change to that list shows up only after a notify call.
     */
    class MyAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_fcous_and_fans, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder pViewHolder, int position) {
            MyViewHolder holder = (MyViewHolder) pViewHolder;
            // Each entry's user_follow holds the followed user that the row displays.
            MyFcousAndFansResponse data = mListData.get(position);
            UserItemData user = data.getUser_follow();
            // An empty avatar URL gets the default head drawable; otherwise Glide loads the URL
            // with a circular crop.
            if (TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(mActivity).clear(holder.mHeadImg);
                holder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(mActivity)
                        .load(user.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.mHeadImg);
            }

            String sign = user.getSign();
            // Visibility is set in both branches because holders are recycled, and a hidden sign
            // row must be shown again for users who have a sign.
            if (TextUtils.isEmpty(sign)) {
                holder.mSign.setVisibility(View.GONE);
            } else {
                holder.mSign.setVisibility(View.VISIBLE);
                holder.mSign.setText(sign);
            }

            holder.mNickName.setText(user.getNickname());

            // A new listener is set on every bind, so the click always opens the detail screen for
            // the user now bound at this position.
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    FriendDetailActivity.launchActivity(mActivity, user.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * the lookups.
     */
    class MyViewHolder extends BaseViewHolder {

        private View mItemView;
        private ImageView mHeadImg;
        private TextView mNickName;
        private TextView mSign;
        private TextView mFocus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mItemView = itemView.findViewById(R.id.ll_item_layout);
            mHeadImg = itemView.findViewById(R.id.iv_head_img);
            mNickName = itemView.findViewById(R.id.tv_nick_name);
            mSign = itemView.findViewById(R.id.tv_sign);
            mFocus = itemView.findViewById(R.id.tv_focus);
        }
    }


}
