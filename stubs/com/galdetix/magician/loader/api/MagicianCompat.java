/*
 * Stand-in for the hot-patch SDK's loader API (outside code, not served): the version of the
 * installed patch (none until one is installed) and the intent interceptors registered with it.
 */
package com.galdetix.magician.loader.api;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MagicianCompat {

    public interface IntentInterceptor {
        Intent intercept(Intent intent);
    }

    private static final List<IntentInterceptor> interceptors = new ArrayList<>();
    private static int patchVersionCode;
    private static String patchVersionName = "";

    public static void registerIntentInterceptor(IntentInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static int getHotPatchVersionCode() {
        return patchVersionCode;
    }

    public static String getHotPatchVersionName() {
        return patchVersionName;
    }

    public static void setHotPatchVersion(int versionCode, String versionName) {
        patchVersionCode = versionCode;
        patchVersionName = versionName == null ? "" : versionName;
    }
}
