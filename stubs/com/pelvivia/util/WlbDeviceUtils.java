// Stand-in for the analytics SDK's device readers (com.pelvivia, an outside analytics-upload SDK).
// Each reads the platform and gives def where the platform hides the value.
package com.pelvivia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class WlbDeviceUtils {

    /** What Android answers when it withholds the MAC address. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orDef(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String getIMEI(Context context, String def) {
        try {
            TelephonyManager tm = telephony(context);
            return orDef(Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId(), def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getMEID(Context context, String def) {
        try {
            return Build.VERSION.SDK_INT >= 26 ? orDef(telephony(context).getMeid(), def) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getIMSI(Context context, String def) {
        try {
            return orDef(telephony(context).getSubscriberId(), def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getAndroidID(Context context, String def) {
        try {
            return orDef(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getMAC(Context context, String def) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return HIDDEN_MAC.equals(mac) ? def : orDef(mac, def);
        } catch (Exception e) {
            return def;
        }
    }
}
