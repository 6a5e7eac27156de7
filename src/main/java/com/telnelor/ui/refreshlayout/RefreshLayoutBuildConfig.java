/*
 * Holds compile-time build constants for the refresh-layout library: a release, non-debug build
 * with no flavor.
 */
package com.telnelor.ui.refreshlayout;

public final class RefreshLayoutBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnelor.ui.refreshlayout";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.1";
}
