/*
 * Fixed constants for the release build of this library module: debug off, no flavor, and version
 * name 4.3.2 with version code 40302.
 */
package com.beltemex.base_resource;

public final class BuildInfo {
    @Deprecated
    public static final String APPLICATION_ID = "com.beltemex.base_resource";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.beltemex.base_resource";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 40302;
    public static final String VERSION_NAME = "4.3.2";
}
