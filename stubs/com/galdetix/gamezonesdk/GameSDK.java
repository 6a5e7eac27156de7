/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * it keeps what the host hands it and opens game pages: a GameFragment on the link it is given,
 * or the game screen (GameActivity) on it.
 */
package com.galdetix.gamezonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;

public class GameSDK {

    private static int loginChanges;

    public static void init(String appId, String hostId, Application app) {
        GameSdkManager.init(app);
    }

    public static void setLoginCallback(LoginCallback callback) {
        GameSdkManager.setLoginCallback(callback);
    }

    /** The game screen on a link. */
    public static void openNewPage(Context context, String packageName, boolean openActivityDirectly) {
        Intent intent = new Intent(context, GameActivity.class).putExtra(GameActivity.KEY_URL, packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
