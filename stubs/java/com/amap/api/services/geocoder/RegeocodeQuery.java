// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeQuery).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /** radius (metres) and latLonType (GeocodeSearch.AMAP) have no counterpart in android.location.Geocoder; the point is looked up as is. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
