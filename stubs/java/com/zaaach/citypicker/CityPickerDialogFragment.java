// Stand-in for CityPicker 2.x (com.zaaach.citypicker.CityPickerDialogFragment): full-screen list of the located, hot and all cities.
package com.zaaach.citypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This stub shows one plain list with section title rows; the library's picker also has a search
 * box and a side letter index for jumping through the cities.
 */
public class CityPickerDialogFragment extends DialogFragment {

    private static final int LOCATE_SUCCESS = 132;
    /** Used when the app has no assets/city.json: name:province pairs. */
    private static final String BUILT_IN_CITIES = "北京:北京,上海:上海,天津:天津,重庆:重庆,广州:广东,深圳:广东,杭州:浙江,"
            + "南京:江苏,苏州:江苏,武汉:湖北,成都:四川,西安:陕西,长沙:湖南,郑州:河南,济南:山东,青岛:山东,沈阳:辽宁,大连:辽宁,"
            + "哈尔滨:黑龙江,长春:吉林,福州:福建,厦门:福建,合肥:安徽,南昌:江西,昆明:云南,贵阳:贵州,南宁:广西,海口:海南,"
            + "石家庄:河北,太原:山西,呼和浩特:内蒙古,兰州:甘肃,西宁:青海,银川:宁夏,乌鲁木齐:新疆,拉萨:西藏";

    private int mAnimationStyle;
    private LocatedCity mLocatedCity;
    private boolean mLocating;
    private List<HotCity> mHotCities;
    private OnPickListener mListener;
    private List<City> mAllCities;
    /** One entry per list row; a null city marks a section title (row 1, the located row, may also be null). */
    private final List<String> mLabels = new ArrayList<>();
    private final List<City> mCities = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    void setUp(int animationStyle, LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener) {
        mAnimationStyle = animationStyle;
        mLocatedCity = locatedCity;
        mHotCities = hotCities;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        mAllCities = loadCities(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        TextView title = new TextView(context);
        title.setText("选择城市");
        title.setTextColor(Color.BLACK);
        bar.addView(cancel);
        bar.addView(title);
        root.addView(bar);

        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mLabels) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return position == 1 || mCities.get(position) != null;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean section = !isEnabled(position);
                view.setBackgroundColor(section ? 0xFFF0F0F0 : Color.WHITE);
                view.setTextColor(section ? 0xFF999999 : 0xFF333333);
                return view;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mLocatedCity == null && savedInstanceState == null) {
            startLocate();
        }
        buildRows();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mAnimationStyle != 0) {
            window.setWindowAnimations(mAnimationStyle);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void startLocate() {
        if (mListener != null) {
            mLocating = true;
            mListener.onLocate();
        }
    }

    void locationChanged(LocatedCity location, int state) {
        mLocating = false;
        if (state == LOCATE_SUCCESS && location != null) {
            mLocatedCity = location;
        }
        buildRows();
    }

    private void onRowClick(int position) {
        City city = mCities.get(position);
        if (city == null) {
            // The located row before a city is known: locate again unless that is under way.
            if (!mLocating) {
                startLocate();
                buildRows();
            }
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.onPick(position, city);
        }
    }

    private void buildRows() {
        mLabels.clear();
        mCities.clear();
        addRow("当前定位城市", null);
        addRow(mLocatedCity != null ? mLocatedCity.getName() : mLocating ? "正在定位..." : "定位失败，点击重新定位", mLocatedCity);
        // With no hot cities given, the stub leaves the hot section out, while the library fills
        // in a default list of hot cities.
        if (mHotCities != null && !mHotCities.isEmpty()) {
            addRow("热门城市", null);
            for (HotCity city : mHotCities) {
                addRow(city.getName(), city);
            }
        }
        addRow("全部城市", null);
        for (City city : mAllCities) {
            addRow(city.getName(), city);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addRow(String label, City city) {
        mLabels.add(label);
        mCities.add(city);
    }

    /** Cities of the app's assets/city.json (an array of provinces, each with a name and an array of cities), else the built-in list. */
    private static List<City> loadCities(Context context) {
        List<City> cities = new ArrayList<>();
        try (InputStream in = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray provinces = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray list = firstArray(province);
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject city = list.getJSONObject(j);
                    cities.add(new City(city.optString("name"), province.optString("name"),
                            city.optString("adcode", city.optString("code"))));
                }
            }
        } catch (IOException | JSONException e) {
            cities.clear();
        }
        if (cities.isEmpty()) {
            for (String entry : BUILT_IN_CITIES.split(",")) {
                String[] parts = entry.split(":");
                cities.add(new City(parts[0], parts[1], ""));
            }
        }
        return cities;
    }

    private static JSONArray firstArray(JSONObject object) {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object value = object.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }
}
