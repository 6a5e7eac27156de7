/*
 * A single shared helper that asks, through CommonPermissionSdkHelper, for the storage save
 * permission and runs the given action only on success.
 */
package com.veltetor.browser.webframe;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.absservice.utils.browser.CommonPermissionSdkHelper;

/**
 * Runs an action once the app may write to storage; nothing runs when that is refused.
 */
public class StoragePermissionManger {
    private static final StoragePermissionManger INSTANCE = new StoragePermissionManger();

    public static StoragePermissionManger getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, final Runnable onGranted) {
        // The permission helper needs a FragmentActivity; any other activity gets neither a
        // request nor the action.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        CommonPermissionSdkHelper.requestSavePermission((FragmentActivity) activity,
                new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        onGranted.run();
                    }

                    // A refusal runs nothing, and no caller is told.
                    @Override
                    public void onPermissionFail() {
                    }
                });
    }
}
