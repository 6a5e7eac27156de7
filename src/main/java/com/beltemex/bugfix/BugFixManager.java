/*
 * init applies three fixes in a fixed order: GlobalBugFix needs no context, then the receiver fix,
 * then ApplicationBugFix, which both take the Application. Each step is delegated to another class
 * in this package.
 */
package com.beltemex.bugfix;

import android.app.Application;

import com.alneria.util.CommonLogger;

/**
 * desc   :各种bug解决方案
 */
public class BugFixManager {

    private static final String TAG = "BugFixManager";
    /**
     * 应用bug fix
     */
    private static void applyBugFix(Application application) {
        ApplicationBugFix.apply(application);
    }

    public static void init(Application application){
        GlobalBugFix.apply();
        CommonLogger.logDebugWithTag(TAG, "start fix hua wei receiver bug");
        fixHuaWeiReceiver(application);
        applyBugFix(application);
    }

    private static void fixHuaWeiReceiver(Application application) {
        LoadedApkHuaWei.fixReceiverBug(application);
    }
}
