package com.seltarel.light2345.baseservice.config;

/**
 * The app's build and run values. RealApplicationLike copies the shell's BuildConfig in before
 * anything else starts; the other fields are set where the app learns them.
 */
public class AppConfig {
    public static boolean IS_DEBUG;
    public static String APPLICATION_ID = "";
    public static String BUILD_TYPE = "";
    public static String FLAVOR = "";
    public static int VERSION_CODE;
    public static String VERSION_NAME = "";
    public static boolean ENABLE_LOGGING;
    public static String BUILD_TIME = "";
    public static boolean ENABLE_PUSH;
    public static boolean ENABLE_ADS;
    public static boolean ENABLE_ANALYTICS;
    public static String CHANNEL_KEY = "";

    public static boolean stethoEnabled;
    /**
     * True while the app talks to its test environment.
     */
    public static boolean sAppIsTestEnv;
    public static boolean isNewInstall;
    public static boolean isLogin;
    public static String accountType = "";
    public static String GAME_APP_ID = "";
}
