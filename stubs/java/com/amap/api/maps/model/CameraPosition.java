// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.CameraPosition).
package com.amap.api.maps.model;

public final class CameraPosition {

    /** The map point at the middle of the view. */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
