package com.zenvetia.diibear.util;

import android.text.TextUtils;

import com.zenvetia.diibear.AppGlobals;

/**
 * Whether a guardian is signed in.
 */
public class SessionUtil {

    public static boolean isLoggedIn() {
        return AppGlobals.UserManager != null && !TextUtils.isEmpty(AppGlobals.token);
    }
}
