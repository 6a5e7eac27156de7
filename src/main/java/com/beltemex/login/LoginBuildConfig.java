package com.beltemex.login;

public final class LoginBuildConfig {
  /**
   * Compile-time constants; with DEBUG false, code guarded by it is folded away.
   */
  public static final boolean DEBUG = false;
  /**
   * A sentinel for unset numeric values.
   */
  public static final int INVALID_VALUE = -1;
  public static final String EMPTY_TOKEN = "";
  public static final String EMPTY_NAME = "";
  /**
   * @deprecated
   * This constant should no longer be relied upon, use {@link #LIBRARY_PACKAGE_NAME}
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.beltemex.login";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.beltemex.login";
}
