/*
 * Shows a paged list of merchants matching the search words, fetched from "/c_merchat/search".
 * Each request sends the location, type, words and page. Paging follows one scheme. Refresh resets
 * pageNum to 0 and load-more raises it before the request. Failures or codes other than "1" lower
 * it again. bindUI clears on page 0 and appends otherwise. An Event_Refresh on the EventBus
 * reloads page 0; the fragment is registered for it from onCreate to onDestroy.
 */
package com.telredex.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telredex.android.R;
import com.telredex.android.adapter.RecommendAdapter;
import com.telredex.android.bean.RecommendBean;
import com.telredex.android.event.Event_Refresh;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.manager.MyLinearLayoutManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.RecommendListResponse;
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

public class SearchMerchantListFragment extends BaseFragment {


    View rootView;
    Context mContext;


    MultiStateView multiplestatusView;
    RecommendAdapter adapter;
    RecyclerView recyclerview;

    List<RecommendBean> recommendBeanList = new ArrayList<>();

    SmartRefreshLayout refreshLayout;
    /**
     * Holds "0" only until onCreate reads the value stored in the arguments.
     */
    String curruntType= "0";
    int pageNum = 0;
    /**
     * Sent as "words" on every request; kept in the arguments and never changed.
     */
    String words;

    public SearchMerchantListFragment() {
    }

    /**
     * Both values are stored in the arguments so that onCreate can restore them after re-creation
     * through the empty constructor.
     */
    public SearchMerchantListFragment(String curruntType, String words) {
        this.curruntType = curruntType;
        this.words = words;
        Bundle args = new Bundle();
        args.putString("curruntType", curruntType);
        args.putString("words", words);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system re-creates the fragment with the no-argument constructor and its arguments.
        curruntType = getArguments().getString("curruntType");
        words = getArguments().getString("words");
        mContext = getActivity();
        // The registration lasts until onDestroy, so an Event_Refresh reloads this list while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_search_merchantlist, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // The first page is requested once the views are wired up, with pageNum still 0.
        getData();
    }

    private void initView() {
        multiplestatusView = rootView.findViewById(R.id.multiplestatusView);
        multiplestatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry calls getData for the current page without switching to the loading state
                // first.
                getData();
            }
        });

        recyclerview = rootView.findViewById(R.id.recyclerview);
        MyLinearLayoutManager linearlayoutManager = new MyLinearLayoutManager(mContext);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearlayoutManager);

        // The merchant adapter is reused for search results. Its callback body is empty.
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
                // reset runs first so the request asks for page 0 and bindUI replaces the old
                // results.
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

    }

    private void getData() {

        Map<String, String> keyValue = new HashMap<>();

        // The defaults are non-empty, so the location keys are sent unless a province is stored as
        // an empty string.
        String province = SPUtils.getInstance().getString("PROVINCE", "420000");
        String city = SPUtils.getInstance().getString("CITY", "420100");
        String region = SPUtils.getInstance().getString("REGION", "420102");

        // Only an empty stored province leaves out all three location keys. City and region are
        // sent as stored, even when empty.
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
        // The search words are sent with every page, so load-more pages continue the same search.
        keyValue.put("words", words);

        keyValue.put("page", "" + pageNum);

        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/search", keyValue, RecommendListResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The content state is set for every response that reaches onSuccess, before the
                // code is checked.
                multiplestatusView.setViewState(MultiStateView.ViewState.CONTENT);
                if ("1".equals(response.code)) {
                    RecommendListResponse listResponse = (RecommendListResponse) response;
                    // hasMore is true whenever the page has any rows. An empty page is what marks
                    // the end.
                    bindUI(listResponse.data, CollectionUtils.isNotEmpty(listResponse.data));
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // A code other than "1" is handled like a failure: both indicators stop and a
                    // load-more page is handed back.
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
     * Stops both indicators, then replaces the results on page 0 or appends them on later pages.
     * The full list is passed to the adapter.
     */
    private void bindUI(List<RecommendBean> recoms, boolean hasMore) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (pageNum == 0) {
                recommendBeanList.clear();
            }
            // An empty first page disables load-more and shows the empty state. reset turns
            // load-more back on.
            if (CollectionUtils.isEmpty(recoms) && pageNum == 0) {
                refreshLayout.setEnableLoadMore(false);
                multiplestatusView.setViewState(MultiStateView.ViewState.EMPTY);
                return;

            }
            // A null list on a later page adds nothing, but the adapter is still given the results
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
     * Goes back to page 0 and clears both end markers that bindUI may have set.
     */
    private void reset() {
        pageNum = 0;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // There are no cases, so clicks get only BaseFragment's handling.
        switch (v.getId()) {

        }
    }


    /**
     * Delivered on the main thread. The search reloads from page 0 with the same words.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event_Refresh event_refresh) {
        reset();
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
