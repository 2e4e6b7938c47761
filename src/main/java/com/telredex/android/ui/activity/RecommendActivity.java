/*
 * Shows recommended merchants, with a header showing the user's current area. On create, a worker
 * thread parses the bundled city.json into three-level province, city and district lists, and a
 * server request for merchant types builds one tab and one RecommendFragment per type. Tapping the
 * area opens a three-level picker, but only after parsing has set isLoaded; tapping the location
 * button asks for location permission and runs a location lookup. Both paths save the area in
 * SPUtils and post Event_Refresh on EventBus, so subscribers can reload for the new area.
 */
package com.telredex.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.telredex.android.ui.fragment.RecommendFragment;
import com.telredex.android.utils.GetJsonDataUtil;
import com.telredex.android.utils.MapLocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

// 推荐商家
public class RecommendActivity extends MyBaseActivity {
  ImageView iv_search;
  TextView tv_area, tv_location;
  ImageView iv_back;
  TabLayout tl_list;
  ViewPager vp_list;
  /**
   * Server merchant types with a leading "全部" entry (key "0"). merchantTypeStringList holds their
   * titles in the same order, and the pager adapter uses those titles.
   */
  List<MerchantTypeBean> merchantTypeBeanList = new ArrayList<>();
  List<String> merchantTypeStringList = new ArrayList<>();
  /**
   * Display address, re-read from the ADDRESS preference on resume and after a location fix.
   */
  String address;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recommend);
    initView();
    // Runs after initView because the request's callback fills tl_list and vp_list, which must
    // already be found.
    getData();
  }

  private void initView() {
    // Parsing runs off the main thread so the screen opens without waiting for city.json; until it
    // finishes, the area click shows a toast instead of the picker.
    new Thread(new Runnable() {
      @Override
      public void run() {
        initJsonData();
      }
    }).start();

    iv_search = findViewById(R.id.iv_search);
    tv_area = findViewById(R.id.tv_area);
    tv_location = findViewById(R.id.tv_location);
    iv_back = findViewById(R.id.iv_back);
    tv_area.setOnClickListener(this);
    tv_location.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    iv_search.setOnClickListener(this);
    tl_list = findViewById(R.id.tl_list);
    vp_list = findViewById(R.id.vp_list);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Read on every resume so an area saved by the picker or the location lookup appears; the
    // fixed default is shown until one has been saved.
    address = SPUtils.getInstance().getString("ADDRESS", "湖北省武汉市江岸区");
    tv_area.setText("当前位置: " + address);
  }

  private void getData() {
    getMerchantTypes();
  }

  /**
   * Written by the parsing thread at the end of initJsonData and read in onClick; false means the
   * option lists may still be filling.
   */
  private volatile boolean isLoaded = false;

  /**
   * Preselects the saved area. PROVINCE is found with indexOf, and the saved CITY and REGION
   * adcodes are then searched inside that province and city. Example: if PROVINCE is at index 3
   * and CITY is the second city of province 3, the picker opens at (3, 1, x). After a location
   * lookup all three keys are "", so the isEmpty check skips the search and the picker opens at
   * (0, 0, 0).
   */
  private void showPickerView() {
    String opt1String = SPUtils.getInstance().getString("PROVINCE", "420000");
    String opt2String = SPUtils.getInstance().getString("CITY", "420100");
    String opt3String = SPUtils.getInstance().getString("REGION", "420102");

    int options1 = 0;
    int option2 = 0;
    int option3 = 0;
    if (!TextUtils.isEmpty(opt1String)) {
      options1 = options1ItemsAdcode.indexOf(opt1String);
      if (options1 >= 0) {
        // If CITY is not found, option2 stays 0 and the district search below runs in the
        // province's first city.
        for (int j = 0; j < options2ItemsAdcode.get(options1).size(); j++) {
          if (opt2String.equals(options2ItemsAdcode.get(options1).get(j))) {
            option2 = j;
            break;
          }
        }
        for (int x = 0; x < options3ItemsAdcode.get(options1).get(option2).size(); x++) {
          if (opt3String.equals(options3ItemsAdcode.get(options1).get(option2).get(x))) {
            option3 = x;
            break;
          }
        }
      }
    }
    OptionsPickerView pvOptions =
      new OptionsPickerBuilder(
        mContext,
        new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int option1, int option2, int option3, View v) {
            // Each adcode level, and the district name, is guarded by size checks and falls back to
            // "" when that level has no entries.
            String opt1tx;
            if (options1BeanItems.size() > 0) {
              opt1tx = options1BeanItems.get(option1).getAdcode();
            } else {
              opt1tx = "";
            }
            String opt2tx;
            if (options2ItemsBean.size() > 0
              && options2ItemsBean.get(option1).size() > 0) {
              opt2tx = options2ItemsBean.get(option1).get(option2).getAdcode();
            } else {
              opt2tx = "";
            }
            String opt3tx;
            String opt3name;
            if (options3ItemsBean.size() > 0
              && options3ItemsBean.get(option1).size() > 0
              && options3ItemsBean.get(option1).get(option2).size() > 0) {
              opt3tx = options3ItemsBean.get(option1).get(option2).get(option3).adcode;
              opt3name = options3ItemsBean.get(option1).get(option2).get(option3).name;
            } else {
              opt3tx = "";
              opt3name = "";
            }
            // The shown and saved address joins the three names with no separator, in the same
            // form that onResume reads back from ADDRESS.
            tv_area.setText("当前位置: "
              + options1BeanItems.get(option1).getName()
              + options2ItemsBean.get(option1).get(option2).getName()
              + opt3name);
            Log.i("test", "opt1tx :" + opt1tx + "opt2tx :" + opt2tx + "opt3tx :" + opt3tx);
            // The saved adcodes are what the next showPickerView call uses to preselect this area.
            SPUtils.getInstance().put("PROVINCE", opt1tx);
            SPUtils.getInstance().put("CITY", opt2tx);
            SPUtils.getInstance().put("REGION", opt3tx);
            SPUtils.getInstance().put("ADDRESS", options1BeanItems.get(option1).getName()
              + options2ItemsBean.get(option1).get(option2).getName()
              + opt3name);
            // Tells subscribers the area changed so they can reload.
            EventBus.getDefault().post(new Event_Refresh());
          }
        })
        .setTitleText("城市选择")
        .setDividerColor(Color.BLACK)
        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
        .setContentTextSize(16)
        .setSelectOptions(options1, option2, option3)
        .build();
    // The three name lists share indexes with the adcode and bean lists, so the positions the
    // picker reports select matching entries in all of them.
    pvOptions.setPicker(options1ItemsString, options2ItemsString, options3ItemsString);//三级选择器
    pvOptions.show();
  }

  /**
   * Three parallel structures per level: display names, adcodes and beans. A province is at [i],
   * its cities at [i][c] and their districts at [i][c][a]. They are filled only by initJsonData on
   * the worker thread.
   */
  private List<String> options1ItemsString = new ArrayList<>();
  private List<String> options1ItemsAdcode = new ArrayList<>();
  private List<JsonBean> options1BeanItems = new ArrayList<>();

  private ArrayList<ArrayList<String>> options2ItemsString = new ArrayList<>();
  private ArrayList<ArrayList<String>> options2ItemsAdcode = new ArrayList<>();
  private ArrayList<ArrayList<JsonBean.CityBean>> options2ItemsBean = new ArrayList<>();

  private ArrayList<ArrayList<ArrayList<String>>> options3ItemsString = new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<String>>> options3ItemsAdcode = new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<AreaBean>>> options3ItemsBean = new ArrayList<>();

  /**
   * Builds all option lists in one pass over the parsed provinces, then sets isLoaded, so a full
   * picker is never shown half-built.
   */
  private void initJsonData() {

    String JsonData = new GetJsonDataUtil().getJson(mContext, "city.json");//读取city.json数据

    ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

    /**
     * 添加省份数据
     */
    options1BeanItems = jsonBean;

    // For each province, its city lists and its per-city district lists are built locally and
    // appended together at the end. This keeps the province index i the same across every level.
    for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
      ArrayList<String> cityStringList = new ArrayList<>();//该省的城市列表（第二级）
      ArrayList<String> cityAdcodeStringList = new ArrayList<>();//该省的城市adcode列表（第二级）
      ArrayList<JsonBean.CityBean> cityBeanList = new ArrayList<>();//该省的城市列表（第二级）
      //三级数据
      ArrayList<ArrayList<String>> options3ItemsString_2 = new ArrayList<>();
      ArrayList<ArrayList<String>> options3ItemsAdcode_2 = new ArrayList<>();
      ArrayList<ArrayList<AreaBean>> options3ItemsBean_2 = new ArrayList<>();

      options1ItemsString.add(jsonBean.get(i).getName());
      options1ItemsAdcode.add(jsonBean.get(i).getAdcode());


      for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
        String opt2String_CityName = jsonBean.get(i).getCityList().get(c).getName();
        String opt2String_CityAdcode = jsonBean.get(i).getCityList().get(c).getAdcode();
        cityStringList.add(opt2String_CityName);
        cityAdcodeStringList.add(opt2String_CityAdcode);
        cityBeanList.add(jsonBean.get(i).getCityList().get(c));
        //该城市地区列表（第三级）
        ArrayList<String> cityString_3List = new ArrayList<>();
        ArrayList<String> cityAdcode_3List = new ArrayList<>();
        ArrayList<AreaBean> cityBean_3List = new ArrayList<>();
        // Names, adcodes and beans are appended in parallel; the picker treats position a in all
        // three lists as the same district.
        cityString_3List.addAll(jsonBean.get(i).getCityList().get(c).getAreaStringList());
        cityAdcode_3List.addAll(jsonBean.get(i).getCityList().get(c).getAreaAdcodeStringList());
        cityBean_3List.addAll(jsonBean.get(i).getCityList().get(c).getArea());

        options3ItemsString_2.add(cityString_3List);
        options3ItemsAdcode_2.add(cityAdcode_3List);
        options3ItemsBean_2.add(cityBean_3List);
      }
      //该省的城市列表
      options2ItemsString.add(cityStringList);
      options2ItemsAdcode.add(cityAdcodeStringList);
      options2ItemsBean.add(cityBeanList);
      //该省的所有城市所有地区列表
      options3ItemsString.add(options3ItemsString_2);
      options3ItemsAdcode.add(options3ItemsAdcode_2);
      options3ItemsBean.add(options3ItemsBean_2);
    }
    // Set last, after every list is appended, so the picker sees complete data.
    isLoaded = true;
  }

  /**
   * Turns the JSON array text into beans by passing each element to Gson. Any exception stops
   * parsing and returns the beans parsed so far, possibly none, and the picker then shows only
   * those provinces.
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
    } catch (Exception e) {
      e.printStackTrace();
    }
    return detail;
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.iv_merchant_settled://入驻
        startActivity(new Intent(mContext, MerchantsSettledActivity.class));
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_area:
        // While parsing is still running, a toast is shown instead of a picker built from partial
        // lists.
        if (isLoaded) {
          showPickerView();
        } else {
          CommToast.showToast("数据解析中...");
        }
        break;
      case R.id.tv_location:
        checkPermission();
        break;
      case R.id.iv_search://搜索
        startActivity(new Intent(mContext, SearchMerchantActivity.class));
        break;
    }
  }

  /**
   * Pages for vp_list, in the same order as merchantTypeBeanList.
   */
  List<Fragment> fragments = new ArrayList<>();

  /**
   * Sends an empty parameter map. Only response code "1" fills the tabs; any other code or a
   * failure leaves the pager empty.
   */
  private void getMerchantTypes() {
    HashMap<String, String> map = new HashMap<>();
    ApiManager.getDataWithParameters(
      "/api",
      mContext,
      "/c_merchat/merchat_type",
      map,
      GetMerchantTypeResponse.class,
      false,
      new OkHttpCallBack() {

        @Override
        public void onSuccess(BaseResponse response) {
          if ("1".equals(response.code)) {
            GetMerchantTypeResponse response_suc = (GetMerchantTypeResponse) response;
            merchantTypeBeanList.clear();
            merchantTypeBeanList.addAll(response_suc.data);
            MerchantTypeBean merchantTypeBean = new MerchantTypeBean();
            merchantTypeBean.key = "0";
            merchantTypeBean.value = "全部";
            // Puts the "全部" entry at index 0 so it becomes the first tab. The title list is built
            // from the list after this insert, so titles and fragments stay aligned.
            merchantTypeBeanList.add(0, merchantTypeBean);
            for (int i = 0; i < merchantTypeBeanList.size(); i++) {
              merchantTypeStringList.add(merchantTypeBeanList.get(i).value);
            }
            initTabData();
          }
        }

        @Override
        public void onFailure(BaseResponse response) {
        }
      });
  }

  /**
   * Creates one RecommendFragment per type, keyed by its key. The offscreen limit equals the page
   * count, so all pages stay alive; for example, 4 server types give 5 pages and a limit of 5.
   */
  private void initTabData() {
    for (int i = 0; i < merchantTypeBeanList.size(); i++) {
      tl_list.addTab(tl_list.newTab().setText(merchantTypeBeanList.get(i).value));
      fragments.add(new RecommendFragment(merchantTypeBeanList.get(i).key));
    }
    vp_list.setOffscreenPageLimit(fragments.size());
    QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, merchantTypeStringList);
    vp_list.setAdapter(adapter);
    // Links the tab strip to the pager so selecting a tab changes the page and swiping updates the
    // tab; tab titles come from the adapter.
    tl_list.setupWithViewPager(vp_list);

  }

  /**
   * Requests both fine and coarse location, and starts a location lookup only after they are
   * granted.
   */
  public void checkPermission() {
    String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    AndPermissionManager.requestPermission(mContext, new AndPermissionManager.OnRequestPermissionListener() {
      @Override
      public void onGranted() {
//        获取到权限后执行的操作
        MapLocationHelper mapLocationHelper = new MapLocationHelper(mContext, new MapLocationHelper.LocationCallBack() {

          @Override
          public void onCallLocationSuc(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
              android.util.Log.d("Location", "Address：" + aMapLocation.getAddress());
              android.util.Log.d("Location", "AdCode：" + aMapLocation.getAdCode());
              // Stores the lookup's adcode and address. It clears PROVINCE, CITY and REGION
              // because the picker's adcodes no longer describe the area, so the next picker opens
              // at its first entries.
              SPUtils.getInstance().put("AD_CODE", aMapLocation.getAdCode());
              android.util.Log.d("Location", "Province：" + aMapLocation.getProvince());
              SPUtils.getInstance().put("ADDRESS", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
              SPUtils.getInstance().put("PROVINCE", "");
              SPUtils.getInstance().put("CITY", "");
              SPUtils.getInstance().put("REGION", "");
              // Read back from preferences so the header and the next onResume show the same text.
              address = SPUtils.getInstance().getString("ADDRESS", "湖北省武汉市江岸区");
              tv_area.setText("当前位置: " + address);
              android.util.Log.d("Location", "City：" + aMapLocation.getCity());
              android.util.Log.d("Location", "District：" + aMapLocation.getDistrict());
              android.util.Log.d("Location", "CityCode：" + aMapLocation.getCityCode());
              android.util.Log.d("Location", "Country：" + aMapLocation.getCountry());
              android.util.Log.d("Location", "Longitude：" + aMapLocation.getLongitude());
              android.util.Log.d("Location", "Latitude：" + aMapLocation.getLatitude());
              EventBus.getDefault().post(new Event_Refresh());
            }
          }
        });
        mapLocationHelper.startMapLocation();
      }

      @Override
      public void onDenied() {
        // On denial only a toast is shown; the saved area stays unchanged.
        CommToast.showToast("申请定位权限失败！");
      }
    }, permissions);
  }
}
