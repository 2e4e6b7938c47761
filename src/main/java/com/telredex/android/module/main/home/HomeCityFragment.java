/*
 * Home tab fragment showing a two-column list and a tappable city label. Once its view is created
 * it sets up the list and asks the host MainActivity to check permissions, so it must be hosted by
 * MainActivity. Tapping the city area refills a fixed hot-city list and opens a CityPicker dialog.
 * Picking a city writes its name into the label, and a location request is answered with the
 * device's located city, or with a failed state when there is no fix.
 */
package com.telredex.android.module.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.utils.MapLocationHelper;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class HomeCityFragment extends BaseMultiStateFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_city_name)
    TextView mCityName;

    private MyAdapter mAdapter;
    /**
     * Created on the first city tap and refilled on every tap after that.
     */
    private List<HotCity> mHotCities;

    public HomeCityFragment() {
    }

    /**
     * Attaches an empty argument bundle; the public no-argument constructor above lets the system
     * recreate the fragment.
     */
    public static HomeCityFragment newInstance() {
        Bundle args = new Bundle();
        HomeCityFragment fragment = new HomeCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_city;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the list first; the cast below then throws ClassCastException unless the host
        // activity is MainActivity.
        initView();
        ((MainActivity) getActivity()).checkPermission();
    }

    /**
     * init view
     */
    private void initView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items where they are instead of shifting them to fill column
        // gaps, and the item animator is removed so updates appear without animation.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void retryFetchData() {

    }

    class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(@NonNull View view) {
            super(view);
        }
    }

    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves the RecyclerView to attach the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_city, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = ((MyViewHolder) holder);
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }

    /**
     * 跳转城市选择页面
     */
    @OnClick(R.id.v_select_city_layout)
    void onClick(View view) {
        // Only the select-city area is wired to this handler, and the id check keeps any other
        // view from opening the picker.
        if (view.getId() == R.id.v_select_city_layout) {
            initHotCity();
            toSelectCity();
        }
    }

    private void initHotCity() {
        if (mHotCities == null) {
            mHotCities = new ArrayList<>();
        }
        // Clearing before adding keeps the list at five entries instead of adding five more on
        // each tap.
        mHotCities.clear();
        mHotCities.add(new HotCity("北京", "北京", "101010100"));
        mHotCities.add(new HotCity("上海", "上海", "101020100"));
        mHotCities.add(new HotCity("广州", "广东", "101280101"));
        mHotCities.add(new HotCity("深圳", "广东", "101280601"));
        mHotCities.add(new HotCity("杭州", "浙江", "101210101"));
    }

    /**
     * 跳转选择城市
     */
    private void toSelectCity() {
        // A new picker is built on each tap, using the hot cities that were just filled in.
        CityPicker.from(getActivity())        //activity或者fragment
                .enableAnimation(false)    //关闭动画效果
                .setAnimationStyle(R.style.AnimTools)
                .setLocatedCity(null)  //不传入已定位的城市
                .setHotCities(mHotCities)    //指定热门城市
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Only the name is shown; the rest of the picked City is not kept.
                        mCityName.setText(data.getName());
                    }

                    @Override
                    public void onLocate() {
                        //开始定位，定位失败时 state 为 321
                        new MapLocationHelper(getActivity(), new MapLocationHelper.LocationCallBack() {
                            @Override
                            public void onCallLocationSuc(AMapLocation location) {
                                if (location == null) {
                                    CityPicker.from(getActivity()).locateComplete(null, 321);
                                } else {
                                    CityPicker.from(getActivity()).locateComplete(new LocatedCity(location.getCity(), location.getProvince(), location.getAdCode()), 132);
                                }
                            }
                        }).startMapLocation();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }
}
