package com.beltemex.shell;

/**
 * 应用构建配置常量类
 */
public final class BuildConfig {
  
  public static final String BUILD_TYPE = "release";
  
  public static final String APPLICATION_ID = "com.beltemex";
  
  public static final boolean IS_DEBUG = false;
  
  public static final String BUILD_TIME = "20210802_1644";
  
  public static final boolean ENABLE_LOGGING = true;
  
  public static final boolean ENABLE_PUSH = false;
  
  public static final boolean ENABLE_ADS = false;
  
  public static final boolean ENABLE_ANALYTICS = false;
  
  public static final String FLAVOR = "beltemex";
  
  public static final String VERSION_NAME = "4.3.2";
  
  public static final int VERSION_CODE = 40302;
  
  public static final String CHANNEL_KEY = "UMENG_CHANNEL_VALUE";
}
