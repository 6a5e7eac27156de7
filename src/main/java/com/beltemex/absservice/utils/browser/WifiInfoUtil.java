/*
 * Both getters share one lookup of the current WifiInfo, and return an empty string when the
 * manager, the info or the field is null.
 */
package com.beltemex.absservice.utils.browser;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the device is on (empty when none or not readable).
 */
public class WifiInfoUtil {

    public static String getWifiSsid(Context context) {
        WifiInfo info = connectionInfo(context);
        // Android reports a UTF-8 SSID inside double quotes, so every quote character is removed;
        // a quoted Home becomes Home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getWifiBssid(Context context) {
        WifiInfo info = connectionInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    private static WifiInfo connectionInfo(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
