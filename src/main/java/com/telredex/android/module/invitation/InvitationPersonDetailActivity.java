/*
 * Lists the users the current user has invited, one page at a time, with a total count above the
 * list. mPage drives paging: refresh resets it to 1 and load-more increments it. getListData then
 * fetches that page and either replaces mListData for page 1 or appends to it, and redraws the
 * whole list. MyAdapter reads mListData directly and shows each user's avatar, nickname and follow
 * state; tapping a row opens FriendDetailActivity for that user. All list and page state lives in
 * this activity, and responses update it on the main thread.
 */
package com.telredex.android.module.invitation;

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
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationPersonDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_num)
    TextView mNum;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;


    private InvitationPersonDetailActivity mActivity = this;
    private MyAdapter mAdapter;
    /**
     * Shared by the response handler and MyAdapter. It is null until the first page arrives, which
     * the adapter counts as zero rows. Page 1, or any page while it is still null, replaces it
     * with the response's own list, and later pages are appended to that list.
     */
    private List<UserItemData> mListData;

    /**
     * 1-based page of the latest request; it is changed before the request is sent and stepped
     * back if that request fails.
     */
    private int mPage = 1;

    public static void launchActivity(@NonNull Context context) {
        Intent lIntent = new Intent(context, InvitationPersonDetailActivity.class);
        context.startActivity(lIntent);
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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after two load-mores mPage is 3; if that request fails it goes
                // back to 2, so the next load-more asks for page 3 again.
                mPage++;
                getListData();
                // The loading indicator closes after a fixed 1000 ms, whether or not the request
                // has finished.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response handler replace the list rather than
                // append to it.
                mPage = 1;
                getListData();
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invation_person_detail;
    }

    private void getListData() {
        final int lPage = mPage;
        UserInfoNetDataRepo.newInstance()
                .getInviteUserListObservable(lPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UserItemData>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UserItemData>>> pResponse) {
                        if (pResponse != null) {
                            List<UserItemData> lData = pResponse.body().data;
                            // Shows the server's total from the body, not the number of rows
                            // loaded: if count is 25 and only the first page is loaded, the text
                            // still reads 25.
                            mNum.setText(String.valueOf(pResponse.body().count));
                            // The branch follows the page this request asked for, not mPage now.
                            if (lPage == 1 || mListData == null) {
                                mListData = lData;
                            } else if (lData != null) {
                                mListData.addAll(lData);
                            }
                            // Redraws every row, including the rows that were already shown.
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable pE) {
                        super.onError(pE);
                        if (lPage == mPage) {
                            mPage--;
                        }
                        Toasts.showShort(pE.getMessage());
                    }
                });
    }

    /**
     * Has no list of its own and reads the enclosing mListData, so every change to that list must
     * be followed by a notify call.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row itself.
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_invation_person, parent, false);
            return new MyViewHolder(lView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder lHolder = (MyViewHolder) holder;
            final UserItemData lItemData = mListData.get(position);
            // An empty or null avatar URL shows the default head image; otherwise Glide loads the
            // URL with a circle crop.
            if (TextUtils.isEmpty(lItemData.getAvatar())) {
                lHolder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(mActivity)
                        .load(lItemData.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(lHolder.mHeadImg);
            }
            lHolder.mNickName.setText(lItemData.getNickname());
            //判断并显示是否关注
            //关注状态：1未关注，2已关注，3互相关注
            int lFlag = lItemData.getIs_follow();
            // A value other than 1, 2 or 3 sets neither the text nor the background.
            if (lFlag == 1) {
                lHolder.mFocus.setText("未关注");
                lHolder.mFocus.setBackgroundResource(R.drawable.bg_b_ff932a_corner);
            } else if (lFlag == 2) {
                lHolder.mFocus.setText("已关注");
                lHolder.mFocus.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
            } else if (lFlag == 3) {
                lHolder.mFocus.setText("互相关注");
                lHolder.mFocus.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
            }
            // A new listener is set on every bind so that it captures the item now at this
            // position.
            lHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendDetailActivity.launchActivity(mActivity, lItemData.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first page has been loaded.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends BaseViewHolder {

        private View mItemView;

        private ImageView mHeadImg;

        private TextView mNickName;

        private TextView mFocus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Taps are taken by ll_item_layout inside the row, not by the row root.
            mItemView = itemView.findViewById(R.id.ll_item_layout);
            mHeadImg = itemView.findViewById(R.id.iv_head_img);
            mNickName = itemView.findViewById(R.id.tv_nick_name);
            mFocus = itemView.findViewById(R.id.tv_focus);
        }
    }


}
