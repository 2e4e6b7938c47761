/*
 * Lists merchants by type in tabs, where each tab is a SearchMerchantListFragment filtered by a
 * type key and the search words from the intent. onCreate wires the views, parses the bundled
 * city.json on a background thread, then requests the merchant types; their arrival builds the
 * tabs and pages. Tapping the area text opens a three-level province/city/district picker from the
 * parsed lists once isLoaded is set, saves the choice to SPUtils and posts Event_Refresh. Tapping
 * the location text requests location permission and replaces the saved address with the located
 * one.
 */
package com.telredex.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.telredex.android.R;
import com.telredex.android.adapter.QuickFragmentPageAdapter;
import com.telredex.android.bean.AreaBean;
import com.telredex.android.bean.JsonBean;
import com.telredex.android.bean.MerchantTypeBean;
import com.telredex.android.event.Event_Refresh;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.AndPermissionManager;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetMerchantTypeResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.tool.Log;
import com.telredex.android.ui.fragment.SearchMerchantListFragment;
import com.telredex.android.utils.GetJsonDataUtil;
import com.telredex.android.utils.MapLocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

//商家列表
public class MerchantListActivity extends MyBaseActivity {
    /**
     * Holds the intent extra "words", which is null when the extra is absent; it is passed
     * unchanged to every page fragment.
     */
    String words = "";//搜索词
    TabLayout tl_list;
    TextView tv_area;
    TextView tv_location;
    ViewPager vp_list;

    /**
     * After a successful type request, holds the server types with a synthetic "all" entry at
     * index 0; index i here is also tab i and fragment i.
     */
    List<MerchantTypeBean> merchantTypeBeanList = new ArrayList<>();//商家类型集合
    /**
     * Filled in the same order as merchantTypeBeanList, so title i names page i in the adapter.
     */
    List<String> merchantTypeStringList = new ArrayList<>();//获取商家类型标题字符串集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        words = getIntent().getStringExtra("words");
        // initView must run before getData because initTabData, reached from the request callback,
        // uses tl_list and vp_list found here.
        initView();
        getData();
    }

    private void initView() {
        setTitle("商家列表");
        setLeftImgClickListener();

        //解析城市数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the picker stays unavailable until this sets isLoaded
                // at its end.
                initJsonData();
            }
        }).start();

        tv_area = findViewById(R.id.tv_area);
        tv_location = findViewById(R.id.tv_location);
        tv_area.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        // ADDRESS is written by the picker or by a successful location; before either, the fixed
        // default text is shown.
        address = SPUtils.getInstance().getString("ADDRESS", "湖北省武汉市江岸区");
        tv_area.setText("当前位置: " + address);

        tl_list = findViewById(R.id.tl_list);
        vp_list = findViewById(R.id.vp_list);
    }

    private void getData() {
        getMerchantTypes();
    }

    /**
     * Caches the displayed address; rewritten after a successful location.
     */
    String address;

    /**
     * Called only from onClick once isLoaded is true, so the nine option lists are complete when
     * it reads them.
     */
    private void showPickerView() {

        // After a successful location these keys hold empty strings, so the search below is
        // skipped and the picker opens on the first entries.
        String provinceCode = SPUtils.getInstance().getString("PROVINCE", "420000");//省份编号
        String cityCode = SPUtils.getInstance().getString("CITY", "420100");//城市编号
        String regionCode = SPUtils.getInstance().getString("REGION", "420102");//地区编号

        // Each index starts at 0, so a saved code that is not found leaves that level on its first
        // entry.
        int firstSelect = 0;
        int secondSelect = 0;
        int thirdSelect = 0;

        //根据已保存的编号确定初始选中位置
        if (!TextUtils.isEmpty(provinceCode)) {
            // Looks up the saved province code in the list parallel to the province names; the
            // city and district searches run only when it is found.
            firstSelect = options1ItemsAdcode.indexOf(provinceCode);

            if (firstSelect >= 0) {
                // Linear scan of that province's city codes; for example a match at position 3 of
                // province 5 gives secondSelect 3, and the district scan then runs over
                // options3ItemsAdcode[5][3]. With no match, the district scan uses the province's
                // first city.
                for (int i = 0; i < options2ItemsAdcode.get(firstSelect).size(); i++) {
                    if (cityCode.equals(options2ItemsAdcode.get(firstSelect).get(i))) {
                        secondSelect = i;
                        break;
                    }
                }

                for (int i = 0; i < options3ItemsAdcode.get(firstSelect).get(secondSelect).size(); i++) {
                    if (regionCode.equals(options3ItemsAdcode.get(firstSelect).get(secondSelect).get(i))) {
                        thirdSelect = i;
                        break;
                    }
                }
            }
        }

        // The callback receives three positions that index the parallel bean lists built in
        // initJsonData, the same nesting as the name lists shown.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String provinceAdcode = "";
                String cityAdcode = "";
                String regionAdcode = "";
                String regionName = "";

                // Each adcode, and the district name, stays an empty string when its bean list at
                // that level is empty.
                if (options1BeanItems.size() > 0) {
                    provinceAdcode = options1BeanItems.get(options1).getAdcode();
                }

                if (options2ItemsBean.size() > 0 && options2ItemsBean.get(options1).size() > 0) {

                    cityAdcode = options2ItemsBean.get(options1).get(options2).getAdcode();
                }

                if (options3ItemsBean.size() > 0
                        && options3ItemsBean.get(options1).size() > 0
                        && options3ItemsBean.get(options1).get(options2).size() > 0) {

                    regionAdcode = options3ItemsBean.get(options1).get(options2).get(options3).adcode;
                    regionName = options3ItemsBean.get(options1).get(options2).get(options3).name;
                }

                // Names are joined with no separator; the same string is saved as ADDRESS below.
                tv_area.setText("当前位置: " + options1BeanItems.get(options1).getName()
                        + options2ItemsBean.get(options1).get(options2).getName()
                        + regionName);

                Log.i("test", "opt1tx :" + provinceAdcode + "opt2tx :" + cityAdcode + "opt3tx :" + regionAdcode);

                // The saved codes are what showPickerView reads to preselect this choice next
                // time.
                SPUtils.getInstance().put("PROVINCE", provinceAdcode);//省份编号
                SPUtils.getInstance().put("CITY", cityAdcode);//城市编号
                SPUtils.getInstance().put("REGION", regionAdcode);//地区编号
                SPUtils.getInstance().put("ADDRESS", options1BeanItems.get(options1).getName()
                        + options2ItemsBean.get(options1).get(options2).getName()
                        + regionName);

                // Posted after the preferences are written, so any subscriber that reads them sees
                // the new selection.
                EventBus.getDefault().post(new Event_Refresh());
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setSelectOptions(firstSelect, secondSelect, thirdSelect)
                .build();

        // Only the name lists are shown; their positions line up with the adcode and bean lists,
        // which is how the callback maps back to codes.
        pvOptions.setPicker(options1ItemsString, options2ItemsString, options3ItemsString);//三级选择器
        pvOptions.show();
    }

    /**
     * Set on the parsing thread and checked in onClick before opening the picker.
     */
    private volatile boolean isLoaded = false;
    /**
     * The nine lists below are parallel: level one is indexed by province i, level two by [i][c]
     * for city c, level three by [i][c][a] for district a.
     */
    private List<String> options1ItemsString = new ArrayList<>();//省份名称集合
    private List<String> options1ItemsAdcode = new ArrayList<>();//省份adcode集合
    private List<JsonBean> options1BeanItems = new ArrayList<>();//实体类省份集合
    private ArrayList<ArrayList<String>> options2ItemsString = new ArrayList<>();//城市名称集合
    private ArrayList<ArrayList<String>> options2ItemsAdcode = new ArrayList<>();//城市adcode集合
    private ArrayList<ArrayList<JsonBean.CityBean>> options2ItemsBean = new ArrayList<>();//实体类城市集合
    private ArrayList<ArrayList<ArrayList<String>>> options3ItemsString = new ArrayList<>();//地区名称集合
    private ArrayList<ArrayList<ArrayList<String>>> options3ItemsAdcode = new ArrayList<>();//地区adcode集合
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3ItemsBean = new ArrayList<>();//实体类地区集合

    //解析数据
    private void initJsonData() {
        //从asset文件目录下获取省市区数据
        GetJsonDataUtil jsonDataUtil = new GetJsonDataUtil();
        // GetJsonDataUtil reads the city.json asset into one string.
        String JsonData = jsonDataUtil.getJson(mContext, "city.json");//获取json字符串中的数据

        //解析json数据
        ArrayList<JsonBean> jsonBeanList = parseData(JsonData);//用Gson 转成实体

        // The province bean list is replaced, while the other lists are appended to in the loop
        // below.
        options1BeanItems = jsonBeanList;//省份集合初始化

        // For each province, builds per-city name, adcode and bean lists plus per-city district
        // lists, then appends them so index i matches province i.
        for (int i = 0; i < jsonBeanList.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();//省的城市集合
            ArrayList<String> cityAdcodeList = new ArrayList<>();//城市adcode集合
            ArrayList<JsonBean.CityBean> cityBeanList = new ArrayList<>();//省的城市bean集合

            ArrayList<ArrayList<String>> areaDataList = new ArrayList<>();//城市的地区集合
            ArrayList<ArrayList<String>> areaAdcodeDataList = new ArrayList<>();//城市的地区adcode集合
            ArrayList<ArrayList<AreaBean>> areaDataAreaBeanList = new ArrayList<>();//城市的地区bean集合

            options1ItemsString.add(jsonBeanList.get(i).getName());
            options1ItemsAdcode.add(jsonBeanList.get(i).getAdcode());

            for (int c = 0; c < jsonBeanList.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBeanList.get(i).getCityList().get(c).getName();//先取得城市名称并加入到cityList
                cityList.add(cityName);
                String cityAdcode = jsonBeanList.get(i).getCityList().get(c).getAdcode();//城市adcode
                cityAdcodeList.add(cityAdcode);
                JsonBean.CityBean cityBean = jsonBeanList.get(i).getCityList().get(c);//加入城市bean
                cityBeanList.add(cityBean);

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> city_AreaAdcodeList = new ArrayList<>();//该城市的所有地区adcode列表
                ArrayList<AreaBean> city_AreaBeanList = new ArrayList<>();//该城市的所有bean地区列表

                // District names, adcodes and beans come from three CityBean accessors and are
                // copied into fresh lists so each city has its own.
                city_AreaList.addAll(jsonBeanList.get(i).getCityList().get(c).getAreaStringList());//该城市区域名称加入city_AreaList
                city_AreaAdcodeList.addAll(jsonBeanList.get(i).getCityList().get(c).getAreaAdcodeStringList());//该城市区域adcode加入city_AreaAdcodeList
                city_AreaBeanList.addAll(jsonBeanList.get(i).getCityList().get(c).getArea());//加入该城市区域bean

                //添加该省的所有地区数据
                areaDataList.add(city_AreaList);
                areaAdcodeDataList.add(city_AreaAdcodeList);
                areaDataAreaBeanList.add(city_AreaBeanList);
            }

            /**
             * 添加城市数据
             */
            options2ItemsString.add(cityList);//城市名称集合
            options2ItemsAdcode.add(cityAdcodeList);//城市adcode集合
            options2ItemsBean.add(cityBeanList);//对应城市bean

            /**
             * 添加地区数据
             */
            options3ItemsString.add(areaDataList);//地区名称集合
            options3ItemsAdcode.add(areaAdcodeDataList);//地区adcode集合
            options3ItemsBean.add(areaDataAreaBeanList);//对应地区bean
        }

        // Set only after every list is filled, so a tap never sees partially built lists.
        isLoaded = true;

    }

    /**
     * Parses each array element separately with Gson; if anything throws, the trace is printed and
     * the elements parsed so far are returned, so empty or malformed input gives an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_area:
                // Until background parsing finishes, a toast is shown instead of the picker.
                if (isLoaded) {
                    showPickerView();
                } else {
                    CommToast.showToast("数据解析中...");
                }
                break;
            case R.id.tv_location:
                // Permission is requested on each tap; locating starts only if it is granted.
                checkPermission();//检查定位权限
                break;
            case R.id.iv_merchant_settled:
                // Opens MerchantsSettledActivity for the iv_merchant_settled view.
                startActivity(new Intent(mContext, MerchantsSettledActivity.class));
                break;
        }
    }

    private void getMerchantTypes() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the response is parsed as GetMerchantTypeResponse.
        ApiManager.getDataWithParameters("/api", mContext, "/c_merchat/merchat_type", map, GetMerchantTypeResponse.class, false, new OkHttpCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only code "1" builds tabs; any other code, or a failure, leaves the screen
                // without tabs or pages.
                if ("1".equals(response.code)) {
                    GetMerchantTypeResponse getMerchantTypeResponse = (GetMerchantTypeResponse) response;
                    merchantTypeBeanList.clear();
                    merchantTypeBeanList.addAll(getMerchantTypeResponse.data);

                    //商家全部
                    MerchantTypeBean merchantTypeBean = new MerchantTypeBean();
                    merchantTypeBean.key = "0";
                    merchantTypeBean.value = "全部";
                    merchantTypeBeanList.add(0, merchantTypeBean);

                    for (int i = 0; i < merchantTypeBeanList.size(); i++) {
                        merchantTypeStringList.add(merchantTypeBeanList.get(i).value);
                    }


                    // Tabs and pages are built only once the type and title lists are complete.
                    initTabData();
                }
            }

            @Override
            public void onFailure(BaseResponse response) {

            }
        });
    }

    /**
     * One SearchMerchantListFragment per merchant type, in merchantTypeBeanList order.
     */
    List<Fragment> fragments = new ArrayList<>();

    private void initTabData() {
        // Each tab is paired with a fragment built from the same type's key and the shared search
        // words.
        for (int i = 0; i < merchantTypeBeanList.size(); i++) {
            //给tablayout添加tab标题
            TabLayout.Tab tab = tl_list.newTab().setText(merchantTypeBeanList.get(i).value);
            tl_list.addTab(tab);

            //创建fragment并添加到集合
            SearchMerchantListFragment searchMerchantListFragment = new SearchMerchantListFragment(merchantTypeBeanList.get(i).key, words);
            fragments.add(searchMerchantListFragment);
        }

        //给viewpager指定页面个数
        vp_list.setOffscreenPageLimit(fragments.size());
        //创建Adapter
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, merchantTypeStringList);
        //给viewpager设置adapter
        vp_list.setAdapter(adapter);
        //将viewpager加入到tablayout
        tl_list.setupWithViewPager(vp_list);
    }

    //============================================地图定位部分相关逻辑处理 =============================================

    //使用权限框架
    public void checkPermission() {

        // Both fine and coarse location are requested in one call.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        AndPermissionManager.requestPermission(mContext, new AndPermissionManager.OnRequestPermissionListener() {
                    @Override
                    public void onGranted() {
                        //地图精确定位
                        MapLocationHelper locationHelper = new MapLocationHelper(MerchantListActivity.this.mContext, new MapLocationHelper.LocationCallBack() {
                            @Override
                            public void onCallLocationSuc(AMapLocation mapLocation) {
                                // A null result changes nothing; the old address and codes stay.
                                if (mapLocation != null) {
                                    android.util.Log.d("Location", "Address：" + mapLocation.getAddress());
                                    android.util.Log.d("Location", "AdCode：" + mapLocation.getAdCode());
                                    // AD_CODE is saved from the located position.
                                    SPUtils.getInstance().put("AD_CODE", mapLocation.getAdCode());
                                    android.util.Log.d("Location", "Province：" + mapLocation.getProvince());
                                    // The new address is province, city and district joined with
                                    // no separator, the same form the picker saves.
                                    SPUtils.getInstance().put("ADDRESS", mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict());
                                    // Clearing the saved codes makes showPickerView skip its
                                    // lookup and open on the first entries, since the located
                                    // address need not match a picker choice.
                                    SPUtils.getInstance().put("PROVINCE", "");
                                    SPUtils.getInstance().put("CITY", "");
                                    SPUtils.getInstance().put("REGION", "");
                                    // Read back from preferences so the cached field and label
                                    // match what was stored.
                                    address = SPUtils.getInstance().getString("ADDRESS", "湖北省武汉市江岸区");
                                    tv_area.setText("当前位置: " + address);
                                    android.util.Log.d("Location", "City：" + mapLocation.getCity());
                                    android.util.Log.d("Location", "District：" + mapLocation.getDistrict());
                                    android.util.Log.d("Location", "CityCode：" + mapLocation.getCityCode());
                                    android.util.Log.d("Location", "Country：" + mapLocation.getCountry());
                                    android.util.Log.d("Location", "Longitude：" + mapLocation.getLongitude());
                                    android.util.Log.d("Location", "Latitude：" + mapLocation.getLatitude());
                                    EventBus.getDefault().post(new Event_Refresh());
                                }
                            }
                        });
                        locationHelper.startMapLocation();
                    }

                    @Override
                    public void onDenied() {
                        // On denial only a toast is shown; the saved address is kept.
                        CommToast.showToast("申请定位权限失败！");
                    }
                }, permissions
        );
    }

}
