package com.zenvetia.diibear.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvetia.diibear.App;

import java.util.TimeZone;

/**
 * Network state, and the shift of server times to the device's zone.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Server times are UTC but parsed as if they were local; this adds the zone's offset at that
     * moment, so "10:00Z" shows as 18:00 in UTC+8.
     */
    public static long toLocalTime(long millis) {
        return millis + TimeZone.getDefault().getOffset(millis);
    }
}
