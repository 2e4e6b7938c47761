/*
 * Shows a commission total at the top and a paged list of reward rows below it. onCreate sets up
 * the views, then getListData requests page mPage from UserInfoNetDataRepo on an IO thread and
 * handles the reply on the main thread. That reply writes the total, replaces or extends
 * mListData, and tells MyAdapter to redraw. MyAdapter reads mListData directly, so that field is
 * the state shared between the network callback and the rows. Tapping a row opens
 * FriendDetailActivity for that entry.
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
import com.telredex.android.module.invitation.mode.InvitationAmountResponse;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationRewardDetailActivity extends BaseActivity{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_amount)
    TextView mAmount;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;

    private MyAdapter mAdapter;
    /**
     * Kept so the inner adapter and listeners can reach the activity for Glide and for launching
     * screens without qualifying this.
     */
    private InvitationRewardDetailActivity mActivity = this;
    /**
     * Stays null until the first successful reply; getItemCount treats null as an empty list. Page
     * 1, or any page while it is still null, replaces it with the reply's list object, and later
     * pages append to it.
     */
    private List<InvitationAmountResponse.InvitationAmountData> mListData;
    /**
     * One-based page number sent with each request; a failed request steps it back, so the same
     * page is asked for again.
     */
    private int mPage = 1;

    public static void launchActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, InvitationRewardDetailActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter has to exist before any reply arrives, because onNext calls
        // notifyDataSetChanged on mAdapter; setupViews therefore runs before the first fetch.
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

        // Pull-to-refresh and load-more are both enabled, so the listener below runs on either
        // gesture.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more advances the page and fetches it, so onNext appends. For example,
                // after page 1 the next call requests page 2.
                mPage ++;
                getListData();
                // Ends the footer animation after a fixed 1000 ms, whether or not the request has
                // finished by then.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh returns to page 1 so the next reply replaces the whole list instead of
                // appending to it.
                mPage = 1;
                getListData();
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    /**
     * Each call issues one request for the current mPage. The subscriber runs on the main thread,
     * so it can touch views and adapter state directly.
     */
    private void getListData() {
        final int lPage = mPage;
        UserInfoNetDataRepo.newInstance().getInviteAmountListObservable(lPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<InvitationAmountResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<InvitationAmountResponse>> response) {
                        if (response != null) {
                            InvitationAmountResponse invitationAmountResponse = response.body().data;
                            // The total is rewritten on every page's reply, not only the first.
                            mAmount.setText(invitationAmountResponse.getCommission_total());
                            List<InvitationAmountResponse.InvitationAmountData> listData = invitationAmountResponse.getCommission_detailed();
                            // Page 1 discards older rows; any later page adds its rows after the
                            // existing ones. For example, 10 rows then 10 more gives 20. The branch
                            // follows the page this request asked for, not mPage now.
                            if (lPage == 1 || mListData == null) {
                                mListData = listData;
                            } else if (listData != null) {
                                mListData.addAll(listData);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (lPage == mPage) {
                            mPage--;
                        }
                        // Besides the base handling, the throwable's message is shown as a short
                        // toast.
                        Toasts.showShort(throwable.getMessage());
                    }
                });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_invation_reward_detail;
    }



    /**
     * Looks up the row's views once so binding does not search the layout each time. mItemView is
     * the clickable container of the row.
     */
    class MyViewHolder extends BaseViewHolder {

        private View mItemView;
        private ImageView mHeadImg;
        private TextView mNickName;
        private TextView mAmount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.ll_item_layout);
            mHeadImg = itemView.findViewById(R.id.iv_head_img);
            mNickName = itemView.findViewById(R.id.tv_nick_name);
            mAmount = itemView.findViewById(R.id.tv_amount);
        }
    }

     /**
      * A plain RecyclerView.Adapter whose holders are always MyViewHolder, because
      * onCreateViewHolder only ever creates that type. Its data source is the activity's
      * mListData.
      */
     class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_invation_reward, viewGroup, false);
            return new MyViewHolder(view);
        }

         @Override
         public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
             // The cast holds because every holder comes from onCreateViewHolder above.
             MyViewHolder holder = (MyViewHolder) viewHolder;
             final InvitationAmountResponse.InvitationAmountData itemData = mListData.get(i);

             // An empty or null avatar URL shows the bundled default head image. Otherwise Glide
             // loads the URL and crops it to a circle.
             if (TextUtils.isEmpty(itemData.getUser().getAvatar())) {
                 holder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
             } else {
                 Glide.with(mActivity).load(itemData.getUser().getAvatar())
                         .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mHeadImg);
             }
             holder.mNickName.setText(itemData.getUser().getNickname());
             // The amount string is shown after a "¥" prefix, exactly as the server sent it.
             holder.mAmount.setText("¥" + itemData.getMoney());

             holder.mItemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The target id is the entry's publisher value when that is non-empty, and
                     // the nested user's id otherwise.
                     if (!TextUtils.isEmpty(itemData.getPublisher())) {
                         FriendDetailActivity.launchActivity(mActivity, itemData.getPublisher());
                     } else {
                         FriendDetailActivity.launchActivity(mActivity, itemData.getUser().getId());
                     }
                 }
             });

         }

         @Override
        public int getItemCount() {
            // Returns 0 until the first reply has set mListData.
            return mListData == null ? 0 : mListData.size();
        }
    }
}
