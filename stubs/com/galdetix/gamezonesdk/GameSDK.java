/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * it keeps what the host hands it and opens a game page (GameFragment) on the link it is given.
 */
package com.galdetix.gamezonesdk;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.ui.GameFragment;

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

    /** The game page of a link: its url is loaded in the SDK's game web view. */
    public static Fragment openFragment(String packageName) {
        return GameFragment.newInstance(packageName);
    }

    public static void onMobileAdsInitSuccess() {
    }

    /** The host's login changed: the SDK reads the login again through its callback. */
    public static void onLoginChanged() {
        loginChanges++;
    }
}
