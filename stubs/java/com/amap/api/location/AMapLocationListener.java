// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener).
package com.amap.api.location;

public interface AMapLocationListener {

    /** On the main thread; getErrorCode() 0 means a fix. */
    void onLocationChanged(AMapLocation location);
}
