/*
 * Builds, stores and reads two device identifiers, a UID and a UUID, each kept both in the global
 * preferences from SdkUsages and in WlbSystemProp. setup is the entry point: it creates a value
 * only when its getter finds none, then writes it with force so the existing-value check is
 * skipped. Getters look first in a static in-memory copy, then in preferences, then in the system
 * property, and cache the first non-empty hit. The setters write both stores but leave the static
 * copies alone.
 */
package com.pelvivia.internal;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbSystemProp;
import com.pelvivia.util.WlbTextUtils;
import com.pelvivia.util.encrypt.WlbAESUtil;

import java.util.Random;

public class WlbIdentifier {
    private static final String TAG = "WlbIdentifier";

    private static final String KEY_UID = "global_uid";
    private static final String KEY_UUID = "global_uuid";

    private static String sUID;
    private static String sUUID;

    /**
     * Picks the UID source in the order IMEI, MAC, random, taking a device value only when it is
     * non-empty and getDiffCharNumber returns more than 2. Each branch reports its source through
     * the self client when one exists. Returns "" for a null context, which setUid then ignores.
     */
    private static String createUID(Context context) {
        if (context == null) {
            return "";
        }
        IWlbClient report = WlbClientManager.getSelfClient(context);
        String imei = WlbDeviceUtils.getIMEI(context, "");
        if (!TextUtils.isEmpty(imei) && WlbTextUtils.getDiffCharNumber(imei) > 2) {
            if (report != null) {
                report.onEvent(ReportEvents.EVENT_UID_CREATE_IMEI);
            }
            return imei;
        }
        String mac = WlbDeviceUtils.getMAC(context, "");
        if (!TextUtils.isEmpty(mac) && WlbTextUtils.getDiffCharNumber(mac) > 2) {
            if (report != null) {
                report.onEvent(ReportEvents.EVENT_UID_CREATE_MAC);
            }
            return mac;
        }
        // Fallback of "#" plus 14 random digits, 15 characters in all, for example
        // "#03918274650192".
        String random = "#" + getRandomNumStr(14);
        if (report != null) {
            report.onEvent(ReportEvents.EVENT_UID_CREATE_RANDOM);
        }
        return random;
    }

    /**
     * Concatenates IMEI, IMSI, Android ID and MAC, each "" when unavailable, and passes the result
     * through WlbAESUtil.encodeStr, so the UUID is derived from device values rather than from
     * random input.
     */
    private static String createUUID(Context context) {
        if (context == null) {
            return "";
        }
        String val = WlbDeviceUtils.getIMEI(context, "")
                + WlbDeviceUtils.getIMSI(context, "")
                + WlbDeviceUtils.getAndroidID(context, "")
                + WlbDeviceUtils.getMAC(context, "");
        return WlbAESUtil.encodeStr("AES_KEY_16_BYTES", val);
    }

    /**
     * Calls nextInt(10) once per position, so every character is a digit from 0 to 9 and leading
     * zeros are kept; a length of zero or less yields "".
     */
    private static String getRandomNumStr(int len) {
        if (len <= 0) {
            return "";
        }
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int r = random.nextInt(10);
            sb.append(r);
        }
        return sb.toString();
    }

    /**
     * Returns def for a null context or when no store holds a value. Once sUID is set, it is
     * returned for the rest of the process even if preferences are later rewritten.
     */
    public static String getUID(Context context, String def) {
        if (context == null) {
            return def;
        }
        if (!TextUtils.isEmpty(sUID)) {
            return sUID;
        }
        String val = SdkUsages.getGlobalPref(context).getString(KEY_UID, null);
        if (!TextUtils.isEmpty(val)) {
            sUID = val;
            return val;
        }
        val = WlbSystemProp.getString(context, "prop_uid", "");
        if (!TextUtils.isEmpty(val)) {
            sUID = val;
            return val;
        }
        return def;
    }

    /**
     * Same lookup order as getUID, using KEY_UUID, the "prop_uuid" property and the sUUID cache.
     */
    public static String getUUID(Context context, String def) {
        if (context == null) {
            return def;
        }
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        String val = SdkUsages.getGlobalPref(context).getString(KEY_UUID, null);
        if (!TextUtils.isEmpty(val)) {
            sUUID = val;
            return val;
        }
        val = WlbSystemProp.getString(context, "prop_uuid", "");
        if (!TextUtils.isEmpty(val)) {
            sUUID = val;
            return val;
        }
        return def;
    }

    /**
     * A null context or empty uid is ignored. Without force, nothing is written when getUID
     * already finds a value. sUID is not updated here, so a process that already cached a UID
     * keeps returning the old one.
     */
    public static void setUid(Context context, String uid, boolean force) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!force) {
            if (!TextUtils.isEmpty(getUID(context, ""))) {
                return;
            }
        }
        SdkUsages.getGlobalPref(context).putString(KEY_UID, uid);
        WlbSystemProp.putStringNoOverlay(context, "prop_uid", uid);
    }

    /**
     * Mirror of setUid for the UUID stores.
     */
    public static void setUUid(Context context, String uuid, boolean force) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!force) {
            if (!TextUtils.isEmpty(getUUID(context, ""))) {
                return;
            }
        }
        SdkUsages.getGlobalPref(context).putString(KEY_UUID, uuid);
        WlbSystemProp.putStringNoOverlay(context, "prop_uuid", uuid);
    }

    /**
     * The checks call the getters, which also fill the static caches when a stored value exists.
     * Any exception is logged and swallowed, so an identifier whose creation or storage failed
     * stays unset and its getter returns the default.
     */
    public static void setup(Context context) {
        WlbLogger.t(TAG).d("setup identifier");
        if (context == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(getUID(context, ""))) {
                setUid(context, createUID(context), true);
            }
            if (TextUtils.isEmpty(getUUID(context, ""))) {
                setUUid(context, createUUID(context), true);
            }
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "setup error");
        }
    }
}
