/*
 * Lets the user pick a map point and a radius, and returns both to the caller as the activity
 * result. A one-shot location fix moves the camera to the device. Every time the camera stops, the
 * visible centre is reverse-geocoded into the address label and the radius circle is redrawn
 * there. The radius buttons set mRadius, change the zoom and redraw the circle, and the title
 * bar's right action packs the centre and a scope string into the result intent. The MapView must
 * receive every lifecycle callback, and onCreate must hand it the bundle before initMap asks it
 * for the map.
 */
package com.telredex.android.module.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 选择地址
 */
public class PublishMapActivity extends BaseActivity {
    /**
     * Used as the Context for colour lookups inside listeners, where this would refer to the
     * anonymous class.
     */
    private PublishMapActivity mActivity = this;
    //高德地图
    private AMap mAMap;
    //地址编码
    private GeocodeSearch mGeocodeSearch;
    /**
     * Coordinates of the last successful fix, written only by mLocationListener.
     */
    private double lat;
    private double lon;
    //定位
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_address)
    TextView mAddress;
    //地图
    @BindView(R.id.mapview)
    MapView mMapView;
    @BindView(R.id.et_input_num)
    EditText mInputNum;
    /**
     * Radius in metres for the selected option. 0 means no circle is drawn, and, while the custom
     * input is hidden, the result scope falls back to "1000000".
     */
    private double mRadius = 0;
    /**
     * The circle now on the map. It is removed before a new one is added, so at most one is shown.
     */
    private Circle mRadiusCircle;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_map;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initMap, because getMap needs the MapView to have been created with the
        // saved state.
        mMapView.onCreate(savedInstanceState);
        initMap();
        initView();
    }


    //设置地图默认信息
    private void initMap() {
        // The client is created here but started only at the end of setUpMap, after its listener
        // and options are set.
        mLocationClient = new AMapLocationClient(getApplicationContext());
//设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        if (mAMap == null) {//获取地图对象
            mAMap = mMapView.getMap();
        }
        // Each time the camera settles, whether by a gesture or by moveCamera, the new centre is
        // reverse-geocoded and the answer arrives in onRegeocodeSearched.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng centerPoint = getMapCenterPoint();
                // 200 is the search radius in metres around the centre point.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(centerPoint.latitude, centerPoint.longitude), 200, "autonavi");
                mGeocodeSearch.getFromLocationAsyn(query);

            }
        });
        //实例化地址编码
        mGeocodeSearch = new GeocodeSearch(this);
        // mGeocodeSearch is assigned before setUpMap starts location, so the camera move caused by
        // the first fix finds it set.
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // On success (code 1000) replaces the address label with the formatted address of
                // the new centre; a failed lookup leaves the label. Then redraws the circle so it
                // stays centred on the camera after a pan.
                if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    mAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
                showRadiusCircle();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Called last so the location client, its listener and the geocoder all exist before the
        // first fix can arrive.
        setUpMap();

    }

    /**
     * 设置定位参数并启动定位
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位是否需要反使用地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位是只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，默认为false
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * The left action closes with no result. The right action returns RESULT_OK with the extras
     * "LatLng" and "Scope".
     */
    private void initView() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
                // The centre of the visible map is returned, not the last fix, so panning after
                // locating changes the picked point.
                LatLng centerLl = getMapCenterPoint();
                Intent intent = new Intent();
                // Encoded as "lat,lon" text, for example "31.2,121.5".
                intent.putExtra("LatLng", centerLl.latitude + "," + centerLl.longitude);
                // The input is visible only after the custom option, v_six_layout, is chosen. An
                // empty entry keeps the activity open with a toast and sets no result.
                if (mInputNum.isShown()) {
                    String scopeInput = mInputNum.getText().toString().trim();
                    if (TextUtils.isEmpty(scopeInput)) {
                        Toasts.showShort("请输入自定义半径范围！");
                        return;
                    } else {
                        intent.putExtra("Scope", scopeInput);
                    }

                } else {
                    // With the input hidden, option one, or no choice at all, leaves mRadius at 0
                    // and sends "1000000". Option three sends String.valueOf((int) 1000.0), which
                    // is "1000".
                    if (mRadius == 0) {
                        intent.putExtra("Scope", "1000000");
                    } else {
                        intent.putExtra("Scope", String.valueOf((int) mRadius));
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The locate button restarts the one-shot fix and resets the selection to option one. Any
     * other bound view is passed to showRadiusView by its id.
     */
    @OnClick({R.id.iv_my_loc, R.id.v_one_layout,
            R.id.v_two_layout, R.id.v_three_layout,
            R.id.v_four_layout, R.id.v_five_layout, R.id.v_six_layout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_loc:
                mLocationClient.startLocation();
                showRadiusView(R.id.v_one_layout);
                break;
            default:
                showRadiusView(view.getId());
                break;
        }
    }

    /**
     * Resets all six options to the plain icon and white text and hides the custom input, then
     * highlights only the chosen option, sets mRadius and the zoom, and redraws the circle. An
     * unknown id leaves every option unselected and mRadius unchanged.
     */
    private void showRadiusView(int resId) {
        ImageView ivOneImg = findViewById(R.id.iv_one_img);
        TextView tvOneText = findViewById(R.id.iv_one_text);
        ivOneImg.setImageResource(R.drawable.ic_location_radius);
        tvOneText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        ImageView ivTwoImg = findViewById(R.id.iv_two_img);
        TextView tvTwoText = findViewById(R.id.tv_two_text);
        ivTwoImg.setImageResource(R.drawable.ic_location_radius);
        tvTwoText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        ImageView ivThreeImg = findViewById(R.id.iv_three_img);
        TextView tvThreeText = findViewById(R.id.tv_three_text);
        ivThreeImg.setImageResource(R.drawable.ic_location_radius);
        tvThreeText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        ImageView ivFourImg = findViewById(R.id.iv_four_img);
        TextView tvFourText = findViewById(R.id.tv_four_text);
        ivFourImg.setImageResource(R.drawable.ic_location_radius);
        tvFourText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        ImageView ivFiveImg = findViewById(R.id.iv_five_img);
        TextView tvFiveText = findViewById(R.id.tv_five_text);
        ivFiveImg.setImageResource(R.drawable.ic_location_radius);
        tvFiveText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        ImageView ivSixImg = findViewById(R.id.iv_six_img);
        TextView tvSixText = findViewById(R.id.tv_six_text);
        ivSixImg.setImageResource(R.drawable.ic_location_radius);
        tvSixText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        // Hidden for every option except six, so the result's scope comes from mRadius unless six
        // is the current choice.
        mInputNum.setVisibility(View.GONE);
        switch (resId) {
            case R.id.v_one_layout:
                ivOneImg.setImageResource(R.drawable.ic_location_radius_click);
                tvOneText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                // Option one clears the radius and keeps the current zoom, so no circle is drawn.
                mRadius = 0;
                break;
            case R.id.v_two_layout:
                ivTwoImg.setImageResource(R.drawable.ic_location_radius_click);
                tvTwoText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mRadius = 500;

                // Larger radii get lower zoom levels: 500 m at 15, 1000 m at 14, 2000 m at 13 and
                // 5000 m at 12.
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                break;
            case R.id.v_three_layout:
                ivThreeImg.setImageResource(R.drawable.ic_location_radius_click);
                tvThreeText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mRadius = 1000;

                mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                break;
            case R.id.v_four_layout:
                ivFourImg.setImageResource(R.drawable.ic_location_radius_click);
                tvFourText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mRadius = 2000;

                mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                break;
            case R.id.v_five_layout:
                ivFiveImg.setImageResource(R.drawable.ic_location_radius_click);
                tvFiveText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                mRadius = 5000;

                mAMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                break;
            case R.id.v_six_layout:
                ivSixImg.setImageResource(R.drawable.ic_location_radius_click);
                tvSixText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff932a));
                // No circle is drawn because mRadius is 0. The typed value is read only when the
                // result is built.
                mRadius = 0;

                mAMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                mInputNum.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Draws around the current centre at once, without waiting for the next camera stop.
        showRadiusCircle();
    }

    @Override
    protected void onDestroy() {
        // The map and the location client are torn down before super.onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any pending fix when the activity leaves the screen. onResume does not restart it,
        // so a new fix needs the locate button.
        mLocationClient.stopLocation();
    }

    /**
     * 获取地图可视区域的中心点的经纬度
     * Get the longitude and latitude of the center point of the visible area of the map
     */
    public LatLng getMapCenterPoint() {
        // Converts the pixel at the middle of the MapView into a coordinate. With left 0 and right
        // 1080, the x offset is (1080 - 0) / 2 = 540, added to getX(). Integer division drops the
        // half pixel on odd sizes.
        int left = mMapView.getLeft();//地图LEFT，距离
        int top = mMapView.getTop();//地图TOP
        int right = mMapView.getRight();//地图RIGHT
        int bottom = mMapView.getBottom();//地图BOTTOM
        // 获取地图的中心点坐标
        return mAMap.getProjection().fromScreenLocation(new Point((int) (mMapView.getX() + (right - left) / 2),
                (int) (mMapView.getY() + (bottom - top) / 2)));
    }

    /**
     * 加载圆形遮罩
     */
    private void showRadiusCircle() {
        // Removing the previous circle first means changing options or panning never stacks
        // circles.
        if (mRadiusCircle != null) {
            mRadiusCircle.remove();
        }
        if (mRadius > 0) {
            // The fill is the same orange as the stroke at alpha 50 of 255, so the map shows
            // through.
            mRadiusCircle = mAMap.addCircle(new CircleOptions()
                    .center(getMapCenterPoint())
                    .radius(mRadius)
                    .fillColor(Color.argb(50, 255, 147, 42))
                    .strokeColor(ContextCompat.getColor(mActivity, R.color.color_ff932a))
                    .strokeWidth(5));
        }
    }

    public static void launchActivity(@NonNull Context context) {


    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored. Error code 0 means success, and any other code is only
            // logged.
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();
                    aMapLocation.getLatitude();
                    aMapLocation.getLongitude();
                    aMapLocation.getAccuracy();
                    //定位完成的时间
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime()));
                    aMapLocation.getAddress();
                    aMapLocation.getCountry();
                    aMapLocation.getProvince();
                    aMapLocation.getCity();
                    aMapLocation.getDistrict();
                    aMapLocation.getStreet();
                    aMapLocation.getStreetNum();
                    aMapLocation.getCityCode();
                    aMapLocation.getAdCode();
                    aMapLocation.getAoiName();
                    lat = aMapLocation.getLatitude();
                    lon = aMapLocation.getLongitude();
                    Log.d("address", aMapLocation.getAddress());
                    // Zoom 19 centres close on the fix. The camera move ends in
                    // onCameraChangeFinish, which reverse-geocodes the point and updates the
                    // address label.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 19));    //位移至该点
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(lat, lon));
                    options.title("当前位置");
                    options.visible(true);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.d("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
}
