// Stand-in for the analytics SDK's public device/identity facade (com.pelvivia, an outside
// analytics-upload SDK).
package com.pelvivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelvivia.internal.WlbIdentifier;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbDeviceUtils;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class WlbInfoUtils {

    private static final String KEY_FIRST_CHANNEL = "first_install_channel";
    /** Manifest meta-data naming the channel the package was built for. */
    private static final String META_CHANNEL = "WLB_CHANNEL";

    /**
     * The SDK's device uid; made on first use when none is stored yet.
     */
    public static String getWlbUid(Context context, String def) {
        String uid = WlbIdentifier.getUID(context, "");
        if (TextUtils.isEmpty(uid)) {
            WlbIdentifier.setup(context);
            uid = WlbIdentifier.getUID(context, "");
        }
        return TextUtils.isEmpty(uid) ? def : uid;
    }

    public static String getWlbUUid(Context context, String def) {
        String uuid = WlbIdentifier.getUUID(context, "");
        if (TextUtils.isEmpty(uuid)) {
            WlbIdentifier.setup(context);
            uuid = WlbIdentifier.getUUID(context, "");
        }
        return TextUtils.isEmpty(uuid) ? def : uuid;
    }

    public static String getMAC(Context context, String def) {
        return WlbDeviceUtils.getMAC(context, def);
    }

    public static String getIMEI(Context context, String def) {
        return WlbDeviceUtils.getIMEI(context, def);
    }

    public static String getAndroidID(Context context, String def) {
        return WlbDeviceUtils.getAndroidID(context, def);
    }

    public static String getIMSI(Context context, String def) {
        return WlbDeviceUtils.getIMSI(context, def);
    }

    public static String getICCID(Context context, String def) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm.getSimSerialNumber();
            return TextUtils.isEmpty(iccid) ? def : iccid;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getSerial(Context context, String def) {
        try {
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? def : serial;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The channel the app had when first run: the package's channel meta-data, kept from the first
     * call on; "" when the package names none.
     */
    public static String getFirstInstallChannel(Context context) {
        if (context == null) {
            return "";
        }
        SdkUsages.Pref pref = SdkUsages.getGlobalPref(context);
        String channel = pref.getString(KEY_FIRST_CHANNEL, null);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(META_CHANNEL);
            channel = value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            channel = "";
        }
        if (!TextUtils.isEmpty(channel)) {
            pref.putString(KEY_FIRST_CHANNEL, channel);
        }
        return channel;
    }
}
