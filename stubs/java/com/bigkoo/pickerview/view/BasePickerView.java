// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView): a bottom dialog with cancel/title/confirm over a row of wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A platform Dialog pinned to the bottom, with NumberPicker wheels in place of the library's own
 * wheel view.
 */
public abstract class BasePickerView {

    private final Dialog mDialog;
    private final LinearLayout mWheels;
    private final int mTextColorCenter;
    private final int mContentTextSize;

    protected BasePickerView(Context context, String title, int dividerColor, int textColorCenter, int contentTextSize) {
        mTextColorCenter = textColorCenter;
        mContentTextSize = contentTextSize;
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF057DFF);
        cancel.setPadding(pad, 0, pad, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(0xFF057DFF);
        submit.setPadding(pad, 0, pad, 0);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44));
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mWheels = new LinearLayout(context);
        root.addView(mWheels, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        // The dialog closes before onSubmit runs, whereas the library calls the select listener
        // first and dismisses after.
        submit.setOnClickListener(v -> {
            mDialog.dismiss();
            onSubmit(v);
        });
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mWheels.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has no public text color or size setter before Android 10, so on older
        // devices the given color and size are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mTextColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mContentTextSize,
                    mWheels.getResources().getDisplayMetrics()));
        }
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets a wheel's range min..max and value, widening before narrowing so no step is rejected. */
    protected static void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        mDialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Called with the confirm button after the dialog closes. */
    protected abstract void onSubmit(View v);
}
