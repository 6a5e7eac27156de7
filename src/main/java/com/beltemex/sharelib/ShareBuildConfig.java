/*
 * Build constants for the share library: release build, debugging off, no flavor, version code 1
 * and version name "1.0".
 */
package com.beltemex.sharelib;

public final class ShareBuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.beltemex.sharelib";
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.beltemex.sharelib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
