/*
 * Shows a paged list of merchants of type curruntType, fetched from "/c_merchat/list" with
 * location, type and page parameters. Location values come from SharedPreferences through SPUtils.
 * Paging follows one scheme. Refresh resets pageNum to 0 and load-more raises it. Failures or
 * codes other than "1" lower it again. bindUI clears on page 0 and appends otherwise. Besides
 * refresh, an Event_Refresh posted on the EventBus also reloads page 0; the fragment is registered
 * for it from onCreate to onDestroy. Each request also shows the merchant-settled image only for
 * users whose is_proxy is "2". Tapping that image opens MerchantsSettledActivity.
 */
package com.telredex.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telredex.android.R;
import com.telredex.android.adapter.RecommendAdapter;
import com.telredex.android.bean.RecommendBean;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.event.Event_Refresh;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.manager.MyLinearLayoutManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.RecommendListResponse;
import com.telredex.android.ui.activity.MerchantsSettledActivity;
import com.telredex.android.ui.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment {


    View rootView;
    Context mContext;
    ImageView iv_merchant_settled;

    MultiStateView multiplestatusView;
    RecommendAdapter adapter;
    RecyclerView recyclerview;

    List<RecommendBean> recommendBeanList = new ArrayList<>();

    SmartRefreshLayout refreshLayout;
    /**
     * The "0" default holds only until onCreate replaces it with the value stored in the
     * arguments.
     */
    String curruntType= "0";
    int pageNum = 0;

    public RecommendFragment() {
    }

    /**
     * The type is stored in the arguments as well as the field, so it survives re-creation through
     * the empty constructor.
     */
    public RecommendFragment(String curruntType) {
        this.curruntType = curruntType;
        Bundle args = new Bundle();
        args.putString("curruntType", curruntType);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system re-creates the fragment with the no-argument constructor and its arguments.
        curruntType = getArguments().getString("curruntType");
        mContext = getActivity();
        // The registration lasts until onDestroy, so refresh events are handled while the fragment
        // exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        getData();
    }

    private void initView() {
        multiplestatusView = rootView.findViewById(R.id.multiplestatusView);
        multiplestatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the expenses list, retry here calls getData without switching to the
                // loading state first.
                getData();
            }
        });

        iv_merchant_settled = rootView.findViewById(R.id.iv_merchant_settled);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        MyLinearLayoutManager linearlayoutManager = new MyLinearLayoutManager(mContext);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearlayoutManager);

        adapter = new RecommendAdapter(mContext, new CommCallBack() {
            @Override
            public void onResult(Object o) {


            }
        });
        recyclerview.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reset();
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNum = pageNum + 1;
                getData();
            }

        });

        // The fragment itself is the listener, so taps reach the onClick override below.
        iv_merchant_settled.setOnClickListener(this);

    }

    private void getData() {
        // Visibility is checked again on every request, including refresh and load-more, so a
        // change in the stored user shows on the next load.
        UserBean userBean = UserManager.getUserInfo();

        if (userBean != null && "2".equals(userBean.is_proxy)) {
            iv_merchant_settled.setVisibility(View.VISIBLE);
        } else {
            iv_merchant_settled.setVisibility(View.GONE);
        }



        Map<String, String> keyValue = new HashMap<>();

        // All three location values default to an empty string when nothing has been stored.
        String province = SPUtils.getInstance().getString("PROVINCE", "");
        String city = SPUtils.getInstance().getString("CITY", "");
        String region = SPUtils.getInstance().getString("REGION", "");

        // The three location keys are sent only when a province is stored, and then all together.
        // Stored city or region values may be empty strings. With province "", none of the three
        // keys is sent.
        if(!TextUtils.isEmpty(province)){
            keyValue.put("province", province);
            keyValue.put("city", city);
            keyValue.put("region", region);
        }

        // adcode is always sent, with a fixed fallback code when none has been stored.
        keyValue.put("adcode", SPUtils.getInstance().getString("AD_CODE", "420102"));

        try{
            keyValue.put("type", curruntType);
        }catch (Exception e ){
            keyValue.put("type", "0");
        }

        // The page goes out as a decimal string, for example pageNum 1 becomes "1".
        keyValue.put("page", "" + pageNum);

        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/list", keyValue, RecommendListResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The content state is set before the code is checked, so it also replaces the
                // loading view when the code is not "1".
                multiplestatusView.setViewState(MultiStateView.ViewState.CONTENT);
                if ("1".equals(response.code)) {
                    RecommendListResponse listResponse = (RecommendListResponse) response;

                    // hasMore is just "this page had rows". Paging ends only after a page comes
                    // back empty.
                    bindUI(listResponse.data, CollectionUtils.isNotEmpty(listResponse.data));

                } else {
                    // A code other than "1" is handled like a failure: both indicators stop and a
                    // load-more page is handed back.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (pageNum > 0) pageNum--;
                }
            }

            @Override
            public void onFailure(BaseResponse baseResponse) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) pageNum--;
            }
        });
    }


    /**
     * Stops both indicators first, then replaces the rows on page 0 or appends them on later
     * pages. The full list is passed to the adapter.
     */
    private void bindUI(List<RecommendBean> recoms, boolean hasMore) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (pageNum == 0) {
                recommendBeanList.clear();
            }
            // An empty first page disables load-more and shows the empty state. The adapter is not
            // updated on this path.
            if (CollectionUtils.isEmpty(recoms) && pageNum == 0) {
                refreshLayout.setEnableLoadMore(false);
                multiplestatusView.setViewState(MultiStateView.ViewState.EMPTY);
                return;

            }
            // A null list on a later page adds nothing, but the adapter is still given the rows
            // already loaded.
            if (recoms != null) recommendBeanList.addAll(recoms);
            adapter.setData(recommendBeanList);
            if (!hasMore)
                refreshLayout.setNoMoreData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Goes back to page 0 and clears the no-more-data and disabled-load-more markers that bindUI
     * may have set.
     */
    private void reset() {
        pageNum = 0;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_merchant_settled:
                Intent intent = new Intent(mContext, MerchantsSettledActivity.class);
                // The activity is started with no extras.
                startActivity(intent);
                break;
        }
    }


    /**
     * Delivered on the main thread, so the views can be touched directly. The list reloads from
     * page 0, as a pull-to-refresh would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Refresh event_refresh) {
        reset();
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus keeps no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
