package com.zenvetia.diibear.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvetia.diibear.view.TitleBar;

/**
 * The title bar of the GIRO screens: the app's TitleBar.
 */
public class CommonTitleBar extends TitleBar {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
