/*
 * Holds fixed build constants for the push module: a release build with debugging off, its package
 * id, and its version code and name.
 */
package com.beltemex.pushmodule;

/**
 * 包信息
 */
public final class AppBuildInfo {
    public static final String BUILD_TYPE_EMPTY_STRING = "";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.beltemex.pushmodule";

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.beltemex.pushmodule";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
