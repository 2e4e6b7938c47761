// Stand-in for CityPicker 2.x (com.zaaach.citypicker.CityPicker): builder that shows the city picker dialog in an activity.
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

public class CityPicker {

    private static final String TAG = "CityPicker";

    private final FragmentActivity mActivity;
    private boolean mEnableAnimation;
    private int mAnimationStyle;
    private LocatedCity mLocatedCity;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        mActivity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnimation = enable;
        return this;
    }

    /** Window animation style, used only with enableAnimation(true). */
    public CityPicker setAnimationStyle(int style) {
        mAnimationStyle = style;
        return this;
    }

    /** null: the picker asks the listener to locate (onLocate) when it opens. */
    public CityPicker setLocatedCity(LocatedCity location) {
        mLocatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        mHotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setUp(mEnableAnimation ? mAnimationStyle : 0, mLocatedCity, mHotCities, mOnPickListener);
        fragment.show(mActivity.getSupportFragmentManager(), TAG);
    }

    /** Hands a locate result to the picker now showing in this activity; state 132 means located. */
    public void locateComplete(LocatedCity location, int state) {
        if (mActivity == null) {
            return;
        }
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
