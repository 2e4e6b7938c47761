/*
 * Lists the blocked users page by page and lets each row lift its block. onCreate loads page 1;
 * pulling up raises mPage and requests the next page, whose rows are appended, while an answer for
 * page 1 replaces the list. Removing an entry sends its id, and on success takes the item out of
 * the local list instead of reloading. The adapter reads mListData directly, so every change to it
 * is followed by notifyDataSetChanged.
 */
package com.telredex.android.module.setting;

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
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.setting.mode.BlackList;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 黑名单: the users I blocked, paged like the fans list; each row can be taken off the list.
 */
public class BlackListActivity extends BaseActivity {
    /**
     * Self reference, used as the context for Glide and the remove subscriber inside inner
     * classes.
     */
    private BlackListActivity mActivity = this;
    private AdvancedRefreshLayout mRefreshLayout;
    /**
     * One-based page number, advanced in onLoadMore before the next request is sent.
     */
    private int mPage = 1;
    /**
     * Null until the first answer arrives; getItemCount treats null as empty, so the list starts
     * blank.
     */
    private List<BlackList> mListData;
    /**
     * Must exist before any answer arrives, because onNext calls notifyDataSetChanged on it.
     */
    private MyAdapter mAdapter;

    public static void launchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, so the adapter is set before getListData can deliver rows.
        setupViews();
        getListData();
    }

    private void setupViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-down refresh is switched off; only load-more changes the page. The onRefresh
        // handler below just closes its indicator.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request; for example, the first pull moves mPage
                // from 1 to 2, so page 2 is fetched and appended.
                mPage++;
                getListData();
                // The indicator closes after 1000 ms, whether or not the page has arrived by then.
                refreshlayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
            }
        });
    }

    /**
     * Which page is fetched depends on mPage at the moment of the call.
     */
    private void getListData() {
        UserInfoNetDataRepo.newInstance().getBlackListDataObservable(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<List<BlackList>>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<BlackList>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<BlackList>>> response) {
                        if (response != null) {
                            List<BlackList> data = response.body().data;
                            // Page 1 takes the server's list object as the backing list, and later
                            // pages are added into that same object.
                            if (mPage == 1) {
                                mListData = data;
                            } else {
                                // Later pages need mListData, which is set when the page-1 answer
                                // arrives.
                                mListData.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Toasts.showShort(t.getMessage());
                    }
                });
    }

    private void removeBlackList(final BlackList item) {
        UserInfoNetDataRepo.newInstance().getRemoveBlackListObservable(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<HttpResponse<BaseBean>>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(mActivity) {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        Toasts.showShort("已移出黑名单");
                        // Removed locally, so the loaded pages and mPage stay as they are and no
                        // refetch is needed.
                        mListData.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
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
            // The position indexes straight into mListData, the same list getItemCount counts.
            BlackList item = mListData.get(position);
            UserItemData data = item.getUser();
            // Setting the default image explicitly also clears any picture a recycled row still
            // shows from an earlier item.
            if (TextUtils.isEmpty(data.getAvatar())) {
                myViewHolder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
            } else {
                // Loaded through Glide with a circle crop, so avatars show round.
                Glide.with(mActivity).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(myViewHolder.mHeadImg);
            }
            myViewHolder.mNickName.setText(data.getNickname());
            // Hidden on every bind, because rows in this list show no signature.
            myViewHolder.mSign.setVisibility(View.GONE);
            myViewHolder.mRemove.setText("移出黑名单");
            // The listener is reset on each bind, so a recycled row always removes the item it
            // currently shows.
            myViewHolder.mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBlackList(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Rows reuse the fans-list row; its follow badge becomes the remove button.
     */
    class MyViewHolder extends BaseViewHolder {
        /**
         * Looked up once per row view and reused across binds.
         */
        private ImageView mHeadImg;
        private TextView mNickName, mSign, mRemove;

        public MyViewHolder(@NonNull View view) {
            super(view);
            mHeadImg = view.findViewById(R.id.iv_head_img);
            mNickName = view.findViewById(R.id.tv_nick_name);
            mSign = view.findViewById(R.id.tv_sign);
            mRemove = view.findViewById(R.id.tv_focus);
        }
    }
}
