/*
 * Acts as the application delegate: on creation it first copies every BuildConfig constant into
 * the static AppConfig fields, then runs RealApp's own startup.
 */
package com.beltemex.shell;

import android.app.Application;
import android.content.Intent;

import com.seltarel.light2345.baseservice.config.AppConfig;
import com.beltemex.absservice.app.RealApp;

public class RealApplicationLike extends RealApp {

    public RealApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        // All six arguments pass to RealApp unchanged.
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 初始化BuildConfig配置
     * 将BuildConfig常量写入AppConfig
     */
    private void initBuildConfig() {
        // Each assignment overwrites a static AppConfig field, so from here on it reflects this
        // build's constants.
        AppConfig.IS_DEBUG = BuildConfig.IS_DEBUG;
        AppConfig.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        AppConfig.BUILD_TYPE = BuildConfig.BUILD_TYPE;
        AppConfig.FLAVOR = BuildConfig.FLAVOR;
        AppConfig.VERSION_CODE = BuildConfig.VERSION_CODE;
        AppConfig.VERSION_NAME = BuildConfig.VERSION_NAME;
        AppConfig.ENABLE_LOGGING = BuildConfig.ENABLE_LOGGING;
        AppConfig.BUILD_TIME = BuildConfig.BUILD_TIME;
        AppConfig.ENABLE_PUSH = BuildConfig.ENABLE_PUSH;
        AppConfig.ENABLE_ADS = BuildConfig.ENABLE_ADS;
        AppConfig.ENABLE_ANALYTICS = BuildConfig.ENABLE_ANALYTICS;
        AppConfig.CHANNEL_KEY = BuildConfig.CHANNEL_KEY;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate() so that anything that startup reads from AppConfig already
        // sees this build's values.
        initBuildConfig();
        super.onCreate();
    }
}
