// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): up to three linked columns.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Fills up to three NumberPicker columns from nested lists, and refills the columns to the right
 * when a column to their left changes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private final int[] mSelect;
    private List<T> mItems1;
    private List<List<T>> mItems2;
    private List<List<List<T>>> mItems3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColorCenter, int contentTextSize, int option1, int option2, int option3) {
        super(context, title, dividerColor, textColorCenter, contentTextSize);
        mListener = listener;
        mSelect = new int[]{option1, option2, option3};
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        // A new choice in a column refills the columns to its right from their first entry.
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(mWheel2, sub(mItems2, newVal), 0);
            fill(mWheel3, sub(sub(mItems3, newVal), 0), 0);
        });
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(mWheel3, sub(sub(mItems3, mWheel1.getValue()), newVal), 0));
    }

    /** Column 2 lists options2Items.get(i1), column 3 options3Items.get(i1).get(i2); a null list hides its column. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fill(mWheel1, mItems1, mSelect[0]);
        fill(mWheel2, sub(mItems2, mWheel1.getValue()), mSelect[1]);
        fill(mWheel3, sub(sub(mItems3, mWheel1.getValue()), mWheel2.getValue()), mSelect[2]);
    }

    private static <E> E sub(List<E> items, int index) {
        return items != null && index < items.size() ? items.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        String[] values;
        if (items == null || items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < values.length; i++) {
                // Labels use String.valueOf alone, while the library shows getPickerViewText for
                // items that implement IPickerViewData.
                values[i] = String.valueOf(items.get(i));
            }
        }
        wheel.setDisplayedValues(null);
        setRange(wheel, 0, values.length - 1, select);
        wheel.setDisplayedValues(values);
    }

    @Override
    protected void onSubmit(View v) {
        mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), v);
    }
}
