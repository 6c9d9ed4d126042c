package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's Button, as its layouts name it.
 */
public class CustomerButton extends AppCompatButton {

    public CustomerButton(Context context) {
        super(context);
    }

    public CustomerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
