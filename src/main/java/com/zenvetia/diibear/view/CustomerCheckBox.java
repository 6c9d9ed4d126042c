/*
 * Adds nothing to AppCompatCheckBox. Code uses the first constructor, and layout inflation uses
 * the second, which passes the XML attributes.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's CheckBox, as its layouts name it.
 */
public class CustomerCheckBox extends AppCompatCheckBox {

    public CustomerCheckBox(Context context) {
        super(context);
    }

    public CustomerCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
