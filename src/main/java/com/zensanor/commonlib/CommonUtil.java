package com.zensanor.commonlib;

import android.app.Application;

/**
 * Holds the running Application. The app's start hands it over once through {@link #init}.
 */
public class CommonUtil {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
