package com.beltemex.bugfix;

import android.app.Application;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Huawei's LoadedApk counts each app's registered receivers and kills an app past 500 unless its
 * package is on the receiver white list: this puts the app on it.
 */
class LoadedApkHuaWei {

    @SuppressWarnings("unchecked")
    static void fixReceiverBug(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field resourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            resourceField.setAccessible(true);
            Object receiverResource = resourceField.get(loadedApk);
            Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            if (whiteList instanceof List) {
                ((List<String>) whiteList).add(application.getPackageName());
            }
        } catch (Throwable e) {
            // Not Huawei's LoadedApk: there is no limit to lift.
        }
    }
}
