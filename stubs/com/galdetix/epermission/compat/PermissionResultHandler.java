/*
 * Stand-in for the EPermission SDK (outside code, not served): sorts a request's grant codes
 * into granted and denied permissions.
 */
package com.galdetix.epermission.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.galdetix.epermission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionResultHandler {
    private final Context context;
    private final String[] permissions;

    public PermissionResultHandler(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * results follow the order of the requested permissions. A denied permission whose rationale
     * Android no longer offers counts as never-ask-again.
     */
    public void handleResults(int[] results, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (context instanceof Activity
                        && !((Activity) context).shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAsk.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(granted);
        } else {
            callback.onPermissionsDenied(denied, neverAsk);
        }
    }
}
