// Stand-in for the analytics SDK's client registry (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.client;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.WlbIdentifier;

/**
 * The app's client, made by init, and the SDK's own client, which reports the SDK's events.
 */
public class WlbClientManager {

    private static final String SELF_APP_KEY = "wlb_self";
    private static final String SELF_PROJECT = "wlb_sdk";

    private static WlbClient sClient;
    private static WlbClient sSelfClient;

    public static synchronized IWlbClient init(Context context, String appKey, String projectName,
                                               int versionCode, String versionName) {
        if (sClient == null) {
            sClient = new WlbClient(context, appKey, projectName, versionCode, versionName);
        }
        WlbIdentifier.setup(context);
        return sClient;
    }

    public static synchronized IWlbClient getSelfClient(Context context) {
        if (sSelfClient == null && context != null) {
            int versionCode = 0;
            String versionName = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                versionName = info.versionName;
            } catch (Exception ignored) {
                // version stays unknown
            }
            sSelfClient = new WlbClient(context, SELF_APP_KEY, SELF_PROJECT, versionCode, versionName);
        }
        return sSelfClient;
    }
}
