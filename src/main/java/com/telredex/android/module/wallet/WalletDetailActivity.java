/*
 * Shows the wallet history as a paged, pull-to-refresh list, with total income and spending at the
 * top. onCreate sets up the views and fetches page 0. Refresh resets mPage to 0 and load-more
 * increments it; both then call getDetailData, which sends mPage to the money log endpoint. A
 * page-0 reply replaces the list and updates both totals, while later pages are appended to the
 * same list the adapter reads. Each row shows a time, a description and a signed amount whose sign
 * and color depend on the entry type.
 */
package com.telredex.android.module.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.WalletDetailResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

/**
 * 钱包明细
 */
public class WalletDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_in_money)
    TextView mInMoney;
    @BindView(R.id.tv_out_money)
    TextView mOutMoney;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private WalletDetailActivity mActivity = WalletDetailActivity.this;
    private MyAdapter mAdapter;
    /**
     * Set by the latest page-0 reply (or any reply while it is still null) and extended by later
     * pages; the adapter reads it directly.
     */
    private List<WalletDetailResponse.DetailItem> mListData;
    /**
     * Zero-based page number sent with each request. It changes before the request is sent and is
     * stepped back if that request fails.
     */
    private int mPage = 0;

    public static void launchActivity(@NonNull Context from) {
        from.startActivity(new Intent(from, WalletDetailActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // The adapter is created in setupViews, so it must run before the first reply calls
        // notifyDataSetChanged.
        getDetailData();
    }

    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                WalletDetailActivity.this.finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 0;
                getDetailData();
                // The spinner stops after a fixed 1000 ms whether or not the request has finished,
                // so it does not track the reply.
                refreshLayout.finishRefresh(1000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first load, one pull-up sets mPage to 1 and that reply is
                // appended. A later refresh sets it back to 0 and replaces everything.
                mPage++;
                getDetailData();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void getDetailData() {
        final int lPage = mPage;
        HashMap<String, String> params = new HashMap<>();
        // The page goes as a string, for example "0" on the first load.
        params.put("page", "" + lPage);
        ApiManager.getDataWithParameters("/api", WalletDetailActivity.this, "/c_user/money_log", params, WalletDetailResponse.class, false, new OkHttpCallBack() {

            @Override
            public void onSuccess(BaseResponse response) {
                // Only code "1" is treated as data. Any other code steps the page back without a
                // message; only onFailure shows a toast.
                if ("1".equals(response.code)) {
                    WalletDetailResponse realResp = (WalletDetailResponse) response;
                    // Totals come only from page 0, so pull-to-refresh updates them but load-more
                    // does not. The branch follows the page this request asked for.
                    if (lPage == 0 || mListData == null) {
                        mListData = realResp.data.detailed;
                        mInMoney.setText("¥" + realResp.data.gain_money_sum);
                        mOutMoney.setText("¥" + realResp.data.send_money_sum);
                    } else {
                        mListData.addAll(realResp.data.detailed);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (lPage == mPage) {
                    mPage--;
                }
            }

            @Override
            public void onFailure(BaseResponse response) {
                if (lPage == mPage) {
                    mPage--;
                }
                CommToast.showToast("网络请求失败，请稍后重试");
            }

        });
    }

    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_detail, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            WalletDetailResponse.DetailItem detailItem = mListData.get(position);
            myHolder.mTime.setText(detailItem.time);
            myHolder.mTitle.setText(detailItem.content);
            // Type "1" entries are shown as income with a plus sign. Every other type, including
            // null, is shown with a minus. Example: type 1 with money 20 shows +20.
            if ("1".equals(detailItem.type)) {
                myHolder.mPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff2158));
                myHolder.mPrice.setText("+" + detailItem.money);
            } else {
                myHolder.mPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
                myHolder.mPrice.setText("-" + detailItem.money);
            }
        }

        @Override
        public int getItemCount() {
            // Shows zero rows until the first page-0 reply sets the list.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Holds the title, time and amount views of one row, looked up once per holder.
     */
    class MyViewHolder extends BaseViewHolder {
        private TextView mTitle;
        private TextView mTime;
        private TextView mPrice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.tv_time);
            mPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallet_detail;
    }
}
