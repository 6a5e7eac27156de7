/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the SDK's state the host hands it at init (application, login bridge, channel).
 */
package com.galdetix.gamezonesdk;

import android.app.Application;
import android.content.Context;

import com.galdetix.gamezonesdk.game.LoginCallback;

public class GameSdkManager {
    /** The host's channel code the game urls carry; empty until the host names one. */
    public static String channelCode = "";

    private static Application application;
    private static LoginCallback loginCallback;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static boolean isDebug() {
        return false;
    }
}
