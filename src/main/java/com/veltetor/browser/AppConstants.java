/*
 * Holds app-wide constant values: sentinels for a missing number and for empty text or token, the
 * package name, and fixed build flags.
 */
package com.veltetor.browser;

public final class AppConstants {

    public static final int NO_VALUE = -1;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TOKEN = "";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.veltetor.browser";

    public static final boolean DEBUG_ENABLED = false;

    public static final String PACKAGE_NAME = "com.veltetor.browser";

    public static final String BUILD_TYPE = "release";

}
