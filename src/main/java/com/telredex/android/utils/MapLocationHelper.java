/*
 * Gets one high-accuracy location fix with address lookup and passes it to a callback. The
 * constructor configures the client and startMapLocation begins the fix. The first result stops
 * and destroys the client, so each instance gives one result; a failed fix arrives as null.
 */
package com.telredex.android.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 单次定位：startMapLocation 后定位一次，把结果交给 LocationCallBack；定位失败时回调 null
 */
public class MapLocationHelper implements AMapLocationListener {

    private final AMapLocationClient mLocationClient;
    private final LocationCallBack mCallBack;

    public MapLocationHelper(Context context, LocationCallBack callBack) {
        mCallBack = callBack;
        // Keeps the application context, so the client holds no reference to the caller's
        // activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Once mode asks the client for a single result instead of repeated updates.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    public void startMapLocation() {
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        mLocationClient.stopLocation();
        // The client is destroyed after the first result, so another fix needs a new helper.
        mLocationClient.onDestroy();
        if (mCallBack != null) {
            // A null location or a non-zero error code is passed on as null, so callers receive
            // only successful fixes or null.
            mCallBack.onCallLocationSuc(location != null && location.getErrorCode() == 0 ? location : null);
        }
    }

    public interface LocationCallBack {
        void onCallLocationSuc(AMapLocation location);
    }
}
