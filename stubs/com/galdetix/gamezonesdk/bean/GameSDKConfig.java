/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * where the SDK gets the device's and the host app's info.
 */
package com.galdetix.gamezonesdk.bean;

public class GameSDKConfig {

    public interface DeviceCallback {
        DeviceInfo getDeviceInfo();
    }

    private static DeviceCallback deviceCallback;
    private static AppVersionInfo appVersionInfo;

    public static void setDeviceCallback(DeviceCallback callback) {
        deviceCallback = callback;
    }

    public static void setAppVersionInfo(AppVersionInfo info) {
        appVersionInfo = info;
    }
}
