package com.beltemex.helper;

import android.app.ActivityManager;

/**
 * The app's state as far as home popups care: they may show only while the app is in front.
 */
public class AppStatus {

    public static boolean isPopupAllowed() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
