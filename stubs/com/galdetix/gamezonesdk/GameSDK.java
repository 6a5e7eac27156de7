/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * it keeps what the host hands it; its game pages are not part of this build.
 */
package com.galdetix.gamezonesdk;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdetix.gamezonesdk.game.LoginCallback;

public class GameSDK {

    private static Application application;
    private static LoginCallback loginCallback;
    private static int loginChanges;

    public static void init(String appId, String hostId, Application app) {
        application = app;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static void openNewPage(Context context, String packageName, boolean openActivityDirectly) {
    }

    public static Fragment openFragment(String packageName) {
        return null;
    }

    public static void onMobileAdsInitSuccess() {
    }

    /** The host's login changed: the SDK reads the login again through its callback. */
    public static void onLoginChanged() {
        loginChanges++;
    }
}
