/*
 * Adds nothing to AppCompatRadioButton. Code uses the first constructor, and layout inflation uses
 * the second, which passes the XML attributes.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's RadioButton, as its layouts name it.
 */
public class CustomerRadioButton extends AppCompatRadioButton {

    public CustomerRadioButton(Context context) {
        super(context);
    }

    public CustomerRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
