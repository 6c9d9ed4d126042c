package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView, which no registry here serves: the listener an
 * {@link com.bigkoo.pickerview.view.OptionsPickerView} calls when its Confirm button is tapped.
 * Only the first column exists here, so options2 and options3 are always 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
