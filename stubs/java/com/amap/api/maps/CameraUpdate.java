// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): a camera change made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    /** null keeps the target, NaN keeps the zoom. */
    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(mTarget != null ? mTarget : from.target, Float.isNaN(mZoom) ? from.zoom : mZoom);
    }
}
