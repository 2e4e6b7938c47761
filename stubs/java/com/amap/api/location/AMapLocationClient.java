// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): hands on to Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOption.onceLocation) {
                stopLocation();
            }
            deliver(location, false);
        }

        // Abstract before API 30; provider changes need no answer.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * Answers with the newest last known location of the mode's providers, then (continuous mode, or when there is
     * none) with the updates of those providers that are enabled. Every answer arrives later on the main thread.
     */
    public void startLocation() {
        stopLocation();
        try {
            Location last = null;
            List<String> enabled = new ArrayList<>();
            for (String provider : providers()) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                if (mLocationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            }
            if (last != null) {
                deliver(last, true);
                if (mOption.onceLocation) {
                    return;
                }
            } else if (enabled.isEmpty()) {
                fail(13, "定位失败，没有可用的定位来源");
                return;
            }
            for (String provider : enabled) {
                mLocationManager.requestLocationUpdates(provider, 2000, 0, mUpdates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(12, "缺少定位权限");
        }
    }

    private List<String> providers() {
        switch (mOption.locationMode) {
            case Device_Sensors:
                return Collections.singletonList(LocationManager.GPS_PROVIDER);
            case Battery_Saving:
                return Collections.singletonList(LocationManager.NETWORK_PROVIDER);
            default:
                return mLocationManager.getAllProviders();
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mUpdates);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void fail(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }

    private void deliver(Location fix, boolean cached) {
        mHandler.post(() -> {
            AMapLocation location = new AMapLocation(fix);
            if (!mOption.mockEnable && fix.isFromMockProvider()) {
                location.errorCode = 15;
                location.errorInfo = "定位结果来自模拟位置";
            } else {
                location.locationType = cached ? AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE
                        : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? AMapLocation.LOCATION_TYPE_GPS
                        : AMapLocation.LOCATION_TYPE_WIFI;
                if (mOption.needAddress) {
                    fillAddress(location);
                }
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }

    /** Address fields from Geocoder; Address has no area or city code, so those come from its extras "adcode" and "citycode" when given. */
    private void fillAddress(AMapLocation location) {
        try {
            // Address fields come from the device's Geocoder rather than the AMap service the SDK
            // asks, so they stay "" when the device has no geocoding backend or finds no address.
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            location.country = text(address.getCountryName());
            location.province = text(address.getAdminArea());
            location.city = text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
            location.district = text(address.getSubLocality());
            location.street = text(address.getThoroughfare());
            location.streetNum = text(address.getSubThoroughfare());
            location.aoiName = text(address.getFeatureName());
            Bundle extras = address.getExtras();
            if (extras != null) {
                location.adCode = text(extras.getString("adcode"));
                location.cityCode = text(extras.getString("citycode"));
            }
            location.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                    : location.province + location.city + location.district + location.street + location.streetNum;
        } catch (IOException | IllegalArgumentException e) {
            location.errorInfo = "逆地理编码失败: " + e.getMessage();
        }
    }

    private static String text(String value) {
        return value != null ? value : "";
    }
}
