// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): reverse geocoding handed on to android.location.Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    /** Coordinates of the AMap system. */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILED = 1900;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * Answers later on the main thread with code 1000 and the address (fields "" where unknown); when the lookup
     * fails, with an empty address and another code.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        mHandler.post(() -> {
            String format = "";
            String province = "";
            String city = "";
            int code = CODE_SUCCESS;
            try {
                // The address comes from the device's android.location.Geocoder, not the AMap
                // service, so what it holds depends on the device; only the formatted address,
                // province and city are set.
                List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = text(address.getAdminArea());
                    city = text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                    format = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                            : province + city + text(address.getSubLocality()) + text(address.getThoroughfare());
                }
            } catch (IOException | IllegalArgumentException e) {
                code = CODE_FAILED;
            }
            if (mListener != null) {
                mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(format, province, city)), code);
            }
        });
    }

    private static String text(String value) {
        return value != null ? value : "";
    }
}
