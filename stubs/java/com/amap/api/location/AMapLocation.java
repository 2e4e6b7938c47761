// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): an Android Location plus address fields and an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_WIFI = 5;
    static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String cityCode = "";
    String adCode = "";
    String aoiName = "";
    String address = "";

    /**
     * Coordinates stay as Android gives them (WGS-84), whereas the AMap SDK reports positions in
     * mainland China in GCJ-02, so the two do not line up there.
     */
    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** Area (district) code. */
    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
