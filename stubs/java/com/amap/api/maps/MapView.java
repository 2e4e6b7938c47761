// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView): no map tiles; a plain ground with the circles, dragged to pan.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.camera";

    private final AMap mMap = new AMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;
    private boolean mDragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
    }

    public AMap getMap() {
        return mMap;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null) {
            mMap.mCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.mCamera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    // Nothing renders in the background here, so there is nothing to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Circle circle : mMap.mCircles) {
            CircleOptions options = circle.getOptions();
            Point center = projection.toScreenLocation(options.getCenter());
            float radius = projection.metersToPixels(options.getRadius(), options.getCenter().latitude);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(options.getFillColor());
            canvas.drawCircle(center.x, center.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(options.getStrokeWidth());
            mPaint.setColor(options.getStrokeColor());
            canvas.drawCircle(center.x, center.y, radius, mPaint);
        }
    }

    /** A drag pans the camera; its end is reported as a finished camera change. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a drag pans here; pinch, double-tap and fling, which zoom or scroll the AMap SDK's
        // map, do nothing, so the zoom changes only through moveCamera.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Point center = new Point((int) (getWidth() / 2f - (event.getX() - mLastX)),
                        (int) (getHeight() / 2f - (event.getY() - mLastY)));
                mMap.setCamera(new CameraPosition(mMap.getProjection().fromScreenLocation(center), mMap.mCamera.zoom));
                mDragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged) {
                    mMap.finishCameraChange();
                }
                break;
            default:
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
