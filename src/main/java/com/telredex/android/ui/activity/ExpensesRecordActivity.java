/*
 * Shows two record pages in a tabbed ViewPager, each an ExpensesRecordFragment built with its type
 * code, and opens the page asked for by the intent.
 */
package com.telredex.android.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telredex.android.R;
import com.telredex.android.adapter.QuickFragmentPageAdapter;
import com.telredex.android.ui.fragment.ExpensesRecordFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消费记录: one page of my payments (type "2") and one of my shop's receipts (type "1"). The
 * intent extra "type" opens its page first; a push about a receipt passes "1".
 */
public class ExpensesRecordActivity extends MyBaseActivity {
    TabLayout tl_list;
    ViewPager vp_list;
    /**
     * Page order follows this list, and titles must stay aligned with it index by index, since
     * index i gives both a page's type and its tab label.
     */
    List<String> types = Arrays.asList("2", "1");
    List<String> titles = Arrays.asList("消费记录", "收款记录");
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_record);
        setTitle("消费记录");
        setLeftImgClickListener();
        tl_list = findViewById(R.id.tl_list);
        vp_list = findViewById(R.id.vp_list);
        for (String type : types) {
            fragments.add(new ExpensesRecordFragment(type));
        }
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        vp_list.setAdapter(adapter);
        // setupWithViewPager takes its tab labels from the adapter's page titles, so it must
        // follow setAdapter.
        tl_list.setupWithViewPager(vp_list);
        // indexOf gives -1 for a missing or unknown extra and 0 for "2"; both leave the first page
        // showing, so only "1" switches to index 1.
        int index = types.indexOf(getIntent().getStringExtra("type"));
        if (index > 0) {
            vp_list.setCurrentItem(index);
        }
    }
}
