// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Circle): a circle drawn on the map until removed.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Circle {

    private final CircleOptions mOptions;
    private final List<Circle> mCircles;
    private final View mMapView;

    /** Made by AMap.addCircle: added to the map's circles, drawn by its view. */
    public Circle(CircleOptions options, List<Circle> circles, View mapView) {
        mOptions = options;
        mCircles = circles;
        mMapView = mapView;
    }

    public CircleOptions getOptions() {
        return mOptions;
    }

    public void remove() {
        mCircles.remove(this);
        mMapView.invalidate();
    }
}
