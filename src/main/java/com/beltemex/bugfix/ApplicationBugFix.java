package com.beltemex.bugfix;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

/**
 * Fixes tied to the Application: since Android P a WebView may not share its data directory
 * between processes, so every process but the main one gets its own.
 */
class ApplicationBugFix {

    static void apply(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || BaseApplicationLike.isMainProcess(application)) {
            return;
        }
        String processName = BaseApplicationLike.getCurProcessName(application);
        if (!TextUtils.isEmpty(processName)) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
