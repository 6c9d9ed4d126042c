package com.zenvetia.diibear;

/**
 * The build's constants, as Android builds generate them; libraries such as the Razorpay checkout
 * read this class by name.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenvetia.diibear";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 47;
    public static final String VERSION_NAME = "4.7";
}
