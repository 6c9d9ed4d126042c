/*
 * Shows a short toast of a string resource from any thread, by going through ThreadUtils to the
 * main thread.
 */
package com.zenvetia.diibear.util;

import android.widget.Toast;

import com.zenvetia.diibear.App;

/**
 * Short toasts of string resources, from any thread.
 */
public class ToastUtil {

    public static void show(final int resId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive any activity.
                Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
