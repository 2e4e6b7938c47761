// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): year..second wheels kept inside a date range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mValue = Calendar.getInstance();
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];

    /** type: which of year, month, day, hour, minute, second get a wheel; hidden fields come back as their minimum. */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end,
                          Calendar date) {
        super(context, "", 0xFFD5D5D5, 0xFF2A2A2A, 18);
        mListener = listener;
        mType = type;
        mStart = start;
        mEnd = end;
        if (date != null) {
            mValue.setTime(date.getTime());
        }
        mValue.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mType[i]) {
                // The library keeps hidden fields at the initial date's values; here they drop to
                // their minimum, so hidden hour, minute and second come back as zero.
                mValue.set(FIELDS[i], mValue.getActualMinimum(FIELDS[i]));
                continue;
            }
            final int index = i;
            final String label = LABELS[i];
            mWheels[i] = addWheel();
            mWheels[i].setFormatter(value -> value + label);
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                set(index, FIELDS[index] == Calendar.MONTH ? newVal - 1 : newVal);
                refresh();
            });
        }
        refresh();
    }

    /** Sets one field, keeping the day of month valid for the new year and month. */
    private void set(int index, int value) {
        int day = mValue.get(Calendar.DAY_OF_MONTH);
        mValue.set(Calendar.DAY_OF_MONTH, 1);
        mValue.set(FIELDS[index], value);
        if (FIELDS[index] != Calendar.DAY_OF_MONTH) {
            mValue.set(Calendar.DAY_OF_MONTH, Math.min(day, mValue.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /** Bounds each shown wheel: a field is limited by the range ends only while the fields before it sit on that end. */
    private void refresh() {
        boolean atStart = mStart != null;
        boolean atEnd = mEnd != null;
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mType[i]) {
                continue;
            }
            int field = FIELDS[i];
            int min = mValue.getActualMinimum(field);
            // Without a range the year runs from the calendar minimum to 9999, where the library
            // defaults to 1900 through 2100.
            int max = field == Calendar.YEAR ? 9999 : mValue.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, mStart.get(field));
            }
            if (atEnd) {
                max = Math.min(max, mEnd.get(field));
            }
            int value = Math.max(min, Math.min(max, mValue.get(field)));
            if (value != mValue.get(field)) {
                set(i, value);
            }
            atStart = atStart && value == mStart.get(field);
            atEnd = atEnd && value == mEnd.get(field);
            int shift = field == Calendar.MONTH ? 1 : 0;
            setRange(mWheels[i], min + shift, max + shift, value + shift);
        }
    }

    @Override
    protected void onSubmit(View v) {
        mListener.onTimeSelect(mValue.getTime(), v);
    }
}
