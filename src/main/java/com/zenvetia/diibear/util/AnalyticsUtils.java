package com.zenvetia.diibear.util;

/**
 * The app's usage events. No analytics service is part of this build: each event is a log line.
 */
public class AnalyticsUtils {

    public static void trackScreen() {
        LogUtil.debug("analytics: screen");
    }

    public static void trackNotificationOff() {
        LogUtil.debug("analytics: notification off");
    }

    public static void onChildChanged() {
        LogUtil.debug("analytics: child changed");
    }
}
