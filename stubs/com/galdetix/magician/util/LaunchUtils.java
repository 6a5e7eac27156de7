/*
 * Stand-in for the hot-patch SDK's launch utilities (outside code, not served): finishes the
 * app's live activities before a restart.
 */
package com.galdetix.magician.util;

import android.app.Activity;

import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

public class LaunchUtils {

    public static void finishActivities() {
        BaseApplicationLike app = BaseApplicationLike.getInstance();
        if (app == null) {
            return;
        }
        Activity top = app.getTopActivity();
        if (top != null) {
            top.finish();
        }
    }
}
