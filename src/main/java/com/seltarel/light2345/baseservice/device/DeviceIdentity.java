/*
 * Static accessors for device and install identifiers. Most delegate directly to WlbInfoUtils,
 * passing an empty string as the second argument. The registration id is different: it is read
 * from PopNewsCacheUtil under the key that RegistrationProvider supplies, and is then kept in a
 * static field.
 */
package com.seltarel.light2345.baseservice.device;

import android.content.Context;
import android.text.TextUtils;

import com.seltarel.light2345.baseservice.service.RegistrationProvider;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.pelvivia.WlbInfoUtils;

public class DeviceIdentity {

    /**
     * Stays null or empty until a stored value exists. Until then, every call goes back to the
     * store.
     */
    private static String registrationIdCache;

    public static String getUuid(Context context) {
        return WlbInfoUtils.getWlbUUid(context, "");
    }

    public static String getUid(Context context) {
        return WlbInfoUtils.getWlbUid(context, "");
    }

    public static String getMac(Context context) {
        return WlbInfoUtils.getMAC(context, "");
    }

    public static String getRegistrationId() {
        // An empty cache triggers a fresh read, so a registration id saved after the first call is
        // still picked up on a later call.
        if (TextUtils.isEmpty(registrationIdCache)) {
            registrationIdCache = PopNewsCacheUtil.getDefaultString(RegistrationProvider.getRegistrationIdKey());
        }
        return registrationIdCache;
    }

    public static String getImei(Context ctx) {
        return WlbInfoUtils.getIMEI(ctx, "");
    }

    public static String getAndroidId(Context context) {
        return WlbInfoUtils.getAndroidID(context, "");
    }

    public static String getIccid(Context ctx) {
        return WlbInfoUtils.getICCID(ctx, "");
    }

    public static String getImsi(Context ctx) {
        return WlbInfoUtils.getIMSI(ctx, "");
    }
}
