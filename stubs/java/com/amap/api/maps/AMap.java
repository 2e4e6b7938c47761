// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): camera and circles of a MapView, camera moves reported to a listener.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {

        /** While the camera moves. */
        void onCameraChange(CameraPosition position);

        /** Once the camera has stopped, after a drag or a moveCamera. */
        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    final List<Circle> mCircles = new ArrayList<>();
    /** Starts over Beijing at zoom 10 until moved. */
    CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener mListener;

    AMap(MapView view) {
        mView = view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(mCamera));
        finishCameraChange();
    }

    void setCamera(CameraPosition position) {
        mCamera = position;
        mView.invalidate();
        if (mListener != null) {
            mListener.onCameraChange(position);
        }
    }

    void finishCameraChange() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onCameraChangeFinish(mCamera);
            }
        });
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(), mView.getResources().getDisplayMetrics().density);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles, mView);
        mCircles.add(circle);
        mView.invalidate();
        return circle;
    }

    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCircles.clear();
        mListener = null;
    }
}
