package com.zenvetia.diibear.util;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public class LogUtil {
    private static final String TAG = "diibear";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
