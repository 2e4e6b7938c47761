// Stand-in for the AMap 3D map SDK (com.amap.api.maps.Projection): Web Mercator between view pixels and coordinates.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private static final double EARTH_RADIUS = 6378137;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    /** Width of the whole world in pixels at this zoom: 256 dp at zoom 0. */
    private final double mWorld;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mWorld = 256 * density * Math.pow(2, camera.zoom);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * mWorld;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorld;
    }

    /** The coordinate under a pixel of the map view (the camera target sits in the middle). */
    public LatLng fromScreenLocation(Point point) {
        double x = x(mCamera.target.longitude) + point.x - mWidth / 2.0;
        double y = y(mCamera.target.latitude) + point.y - mHeight / 2.0;
        double latitude = 90 - 360 * Math.atan(Math.exp((y / mWorld - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, x / mWorld * 360 - 180);
    }

    Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - x(mCamera.target.longitude) + mWidth / 2.0),
                (int) Math.round(y(latLng.latitude) - y(mCamera.target.latitude) + mHeight / 2.0));
    }

    float metersToPixels(double meters, double latitude) {
        return (float) (meters * mWorld / (2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude))));
    }
}
