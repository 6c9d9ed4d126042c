package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's title bar. It is the finance title bar with its child picker off, unless a layout
 * sets canSelectChild.
 */
public class TitleBar extends FinaceAllChildrenTitleBar {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
