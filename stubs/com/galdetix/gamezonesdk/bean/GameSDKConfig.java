/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * where the SDK gets the device's and the host app's info, and the look of its pages.
 */
package com.galdetix.gamezonesdk.bean;

import com.galdetix.gamezonesdk.game.DeviceInfoCallback;

public class GameSDKConfig {

    private static DeviceInfoCallback deviceCallback;
    private static AppVersionInfo appVersionInfo;
    private static UIConfig uiConfig;

    public static void setDeviceCallback(DeviceInfoCallback callback) {
        deviceCallback = callback;
    }

    public static DeviceInfoCallback getDeviceCallback() {
        return deviceCallback;
    }

    public static void setAppVersionInfo(AppVersionInfo info) {
        appVersionInfo = info;
    }

    /** The host's look for the game pages; null keeps the SDK's own. */
    public static UIConfig getUiConfig() {
        return uiConfig;
    }
}
