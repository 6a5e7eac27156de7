package com.seltarel.light2345.baseservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ServiceBuildConfig {
  // Fields from default config.
  public static final String APPLICATION_ID = "com.seltarel.light2345.baseservice";
  /**
   * Release values, so DEBUG below is false and code branching on it takes the non-debug path.
   */
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: release
  public static final boolean DEBUG = false;
  // This field is deprecated.
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.seltarel.light2345.baseservice";
}
