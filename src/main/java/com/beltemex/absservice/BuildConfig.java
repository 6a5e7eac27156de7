package com.beltemex.absservice;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.beltemex.absservice";
    
    public static final String SDK_VERSION_NAME = "3.8.0";

    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String VERSION_NAME = "4.3.2";

    public static final String FLAVOR = "";

    public static final String LIBRARY_PACKAGE_NAME = "com.beltemex.absservice";
    
    public static final boolean DEBUG = false;

    public static final int SDK_VERSION_CODE = 30800;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 40302;
}
