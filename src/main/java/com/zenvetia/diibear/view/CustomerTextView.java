/*
 * Adds nothing to AppCompatTextView. Code uses the first constructor, and layout inflation uses
 * the second, which passes the XML attributes.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView, as its layouts name it.
 */
public class CustomerTextView extends AppCompatTextView {

    public CustomerTextView(Context context) {
        super(context);
    }

    public CustomerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
