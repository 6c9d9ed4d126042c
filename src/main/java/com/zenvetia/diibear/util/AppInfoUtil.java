/*
 * Reads this app's own package entry from the PackageManager. A lookup failure gives "" for the
 * name and 0 for the code, instead of an exception.
 */
package com.zenvetia.diibear.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's version as installed.
 */
public class AppInfoUtil {

    /**
     * Flags 0 asks for no extra sections, only the basic package fields.
     */
    private static PackageInfo info(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return info(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get "" rather than null when the lookup fails.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return info(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
