// Stand-in for the analytics SDK's OAID reader (com.pelvivia, over the OAID SDK com.bun.miitmdid,
// neither served here). This device has no OAID provider: init reports "not supported" and the OAID
// is null.
package com.pelvivia.util;

import android.content.Context;

public class WlbOAIDUtils {

    private static volatile boolean sInited;

    public interface OAIDInitListener {
        void onOaidInited(boolean supported, String oaid);
    }

    public static boolean hasInited() {
        return sInited;
    }

    public static void initOaid(Context context, OAIDInitListener listener, int timeoutSeconds) {
        sInited = true;
        if (listener != null) {
            listener.onOaidInited(false, null);
        }
    }

    public static String getOaid() {
        return null;
    }
}
