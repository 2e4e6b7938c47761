/*
 * Shows a paged list of consume-log records of one type, fetched from "/c_merchat/consume_log"
 * with "type" and "page" parameters. pageNum is the state shared by all paths. Pull-to-refresh
 * resets it to 0, load-more raises it before the request, and a failure or a response code other
 * than "1" lowers it again. A successful response goes to bindRecords. It clears the accumulated
 * list on page 0, appends the new rows and hands the whole list to the adapter. initView must run
 * before getData because the request callbacks use the views it looks up.
 */
package com.telredex.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.telredex.android.R;
import com.telredex.android.adapter.ExpensesRecordAdapter;
import com.telredex.android.bean.ExpensesRecordBean;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.manager.MyLinearLayoutManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.ExpensesRecordResponse;
import com.telredex.android.ui.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpensesRecordFragment extends BaseFragment {



    public ExpensesRecordFragment() {
    }

    /**
     * The type is kept both in the field and in the arguments bundle, so onCreate can restore it
     * when the system re-creates the fragment through the empty constructor.
     */
    public ExpensesRecordFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    View rootView;
    Context mContext;
    String type;


    RecyclerView recyclerview;

    ExpensesRecordAdapter adapter;

    /**
     * Rows from every page loaded so far. The adapter is given this same list after each page.
     */
    List<ExpensesRecordBean> expensesRecordBeanList = new ArrayList<>();

    /**
     * Zero-based page index, sent as "page". Page 0 is the one that makes bindRecords drop the old
     * rows.
     */
    int pageNum = 0;
    SmartRefreshLayout refreshLayout;
    MultiStateView multiplestatusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system re-creates the fragment with the no-argument constructor and its arguments.
        type = getArguments().getString("type");
        mContext = getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expenses_record, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // The first page is requested right after the views are wired up, with pageNum still 0.
        getData();
    }

    private void initView() {
        multiplestatusView = rootView.findViewById(R.id.multiplestatusView);
        multiplestatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and then asks again for the current pageNum.
                multiplestatusView.setViewState(MultiStateView.ViewState.LOADING);
                getData();
            }
        });

        recyclerview = rootView.findViewById(R.id.recyclerview);
        MyLinearLayoutManager linearlayoutManager = new MyLinearLayoutManager(mContext);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearlayoutManager);

        // The record type is passed on to the adapter. The callback body is empty, so any result
        // it reports has no effect here.
        adapter = new ExpensesRecordAdapter(mContext, type, new CommCallBack() {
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
                // reset runs first so that the request asks for page 0 and bindRecords replaces
                // the old rows instead of appending to them.
                reset();
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; a failed load-more rolls it back.
                pageNum = pageNum + 1;
                getData();
            }

        });


    }

    private void getData(){
        Map<String, String> keyValue = new HashMap<>();
        keyValue.put("type", type);
        // The page goes out as a decimal string, for example pageNum 2 becomes "2".
        keyValue.put("page", "" + pageNum);
        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/consume_log", keyValue, ExpensesRecordResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The content state is set for every response that reaches onSuccess, including
                // ones whose code is not "1".
                multiplestatusView.setViewState(MultiStateView.ViewState.CONTENT);
                if ("1".equals(response.code)) {
                    ExpensesRecordResponse recordResponse = (ExpensesRecordResponse) response;

                    // hasMore is true whenever the page has any rows. Only an empty page marks the
                    // end. For example, page 3 with 0 rows gives hasMore false, and
                    // setNoMoreData(true) is called.
                    bindRecords(recordResponse.data, CollectionUtils.isNotEmpty(recordResponse.data));

                } else {
                    // Any code other than "1" is handled like a failure: both indicators stop and
                    // a load-more page is handed back.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (pageNum > 0) pageNum--;
                }
            }

            @Override
            public void onFailure(BaseResponse baseResponse) {
                // Both indicators are finished because the request may have come from either
                // gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) pageNum--;
            }
        });
    }

    /**
     * Stops both indicators before touching the list, so they stop even when the page is empty.
     */
    private void bindRecords(List<ExpensesRecordBean> data, boolean hasMore) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (pageNum == 0) {
                expensesRecordBeanList.clear();
            }
            // An empty first page turns load-more off and shows the empty state. reset turns
            // load-more back on before the next refresh.
            if (CollectionUtils.isEmpty(data) && pageNum == 0) {
                refreshLayout.setEnableLoadMore(false);
                multiplestatusView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
            // On later pages a null list adds nothing, and the adapter is still given the rows
            // already loaded.
            if (data != null) expensesRecordBeanList.addAll(data);
            adapter.setData(expensesRecordBeanList);
            if (!hasMore) {
                // No-more-data stays set until reset clears it.
                refreshLayout.setNoMoreData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to page 0 and undoes both end markers that bindRecords may have set.
     */
    private void reset() {
        pageNum = 0;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
    }
}
