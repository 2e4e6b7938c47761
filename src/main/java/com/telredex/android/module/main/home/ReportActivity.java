/*
 * First step of reporting a video. It lists eight fixed report categories in a vertical list where
 * at most one can be selected. The selection state lives in the ReportType items of mListData,
 * which the adapter and the Next handler share. Each tap on a row rewrites every item's flag and
 * redraws the whole list. Next requires a selection, then opens the submit screen with the video
 * id and the chosen category name, and closes this one.
 */
package com.telredex.android.module.main.home;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.main.mode.ReportType;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	AdvancedRefreshLayout mRefreshLayout;
	/**
	 * Also read by RepoerSubmitActivity, which receives the id under this same key.
	 */
	public static final String KEY_VIDEO_ID = "key_video_id";
	private List<ReportType> mListData;
	private MyAdapter mAdapter;
	private ReportActivity mActivity=this;
	private String mId;
	public static void launchActivity(@NonNull Context context, String id) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(KEY_VIDEO_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId=getIntent().getStringExtra(KEY_VIDEO_ID);
		setupViews();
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
		// initListData runs before the adapter is attached, so the first layout pass already sees
		// all eight items.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
		initListData();
		mAdapter = new MyAdapter();
		mRecyclerView.setAdapter(mAdapter);

		// Pull-to-refresh and load-more are switched off because the list is fixed and never
		// reloads.
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setEnableLoadMore(false);
	}

	private void initListData() {
		mListData=new ArrayList<>();
		// The array order is the row order on screen.
		String[] array = new String[]{"色情低俗", "政治敏感", "违法犯罪", "谣言诈骗", "垃圾广告", "病毒木马", "盗用他人作品", "其它"};
		for (String value : array) {
			mListData.add(new ReportType(value));
		}
	}

	/**
	 * Reached through the debouncing listener installed by the view binding.
	 */
	@OnClick(R.id.tv_next)
	void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.tv_next) {
			String type="";
			// The loop keeps the last selected name. The row handler leaves at most one item
			// selected, so this is that item's name, or empty if none is selected.
			for (ReportType item : mListData) {
				if(item.isSelect()){
					type=item.getName();
				}
			}
			// With no selection the handler toasts and returns, and the screen stays open.
			if(TextUtils.isEmpty(type)){
				Toasts.showShort("请选择举报类型");
				return;
			}
			RepoerSubmitActivity.launchActivity(mActivity, mId, type);
			// Finishing here removes this screen from the back stack, so Back on the submit screen
			// skips the category list.
			finish();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_report;
	}

	/**
	 * Caches the three row views once per inflated row, so binding does no repeated lookups.
	 */
	class MyViewHolder extends BaseViewHolder {
		private ImageView mSelectImg;
		private TextView mName;
		private View mItemLayout;

		public MyViewHolder(@NonNull View itemView) {
			super(itemView);
			mItemLayout = itemView.findViewById(R.id.ll_item_layout);
			mSelectImg = itemView.findViewById(R.id.iv_select);
			mName = itemView.findViewById(R.id.tv_name);
		}
	}

	class MyAdapter extends RecyclerView.Adapter {
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_type, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder only ever creates MyViewHolder.
			final MyViewHolder myViewHolder = (MyViewHolder) holder;
			final ReportType item = mListData.get(position);
			if(item.isSelect()){
				myViewHolder.mSelectImg.setImageResource(R.drawable.ic_select_yes);
			}else{
				myViewHolder.mSelectImg.setImageResource(R.drawable.ic_select_no);
			}
			myViewHolder.mName.setText(item.getName());
			// A new listener on each bind captures the item now shown in this row, so a recycled
			// row acts on its current item.
			myViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggle the tapped item, clear all others
					for (ReportType entry : mListData) {
						// Example: B is selected and the user taps A. A becomes true and B false.
						// Tapping A again sets A false, leaving nothing selected.
						if(entry==item){
							entry.setSelect(!item.isSelect());
						}else{
							entry.setSelect(false);
						}
					}
					// The whole list is redrawn so the row that lost its selection also gets its
					// icon updated.
					mAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// The null check keeps the count at zero if the adapter is asked before the data
			// exists.
			return mListData == null ? 0 : mListData.size();
		}
	}
}
