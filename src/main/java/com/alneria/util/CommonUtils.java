package com.alneria.util;

import android.app.Activity;
import android.webkit.CookieManager;

public class CommonUtils {

    /**
     * The browser is leaving the foreground: cookies held in memory are written to storage.
     */
    public static void onAppPause(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
