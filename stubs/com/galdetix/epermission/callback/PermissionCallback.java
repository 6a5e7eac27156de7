/*
 * Stand-in for the EPermission SDK (outside code, not served): the outcome of a runtime
 * permission request.
 */
package com.galdetix.epermission.callback;

import android.content.Context;

import java.util.List;

public abstract class PermissionCallback {

    public abstract void onPermissionsGranted(List<String> grantedPermissions);

    public abstract void onPermissionsDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions);

    /**
     * Return true to show an own rationale first and call executor.execute() later; by default
     * the system request starts at once.
     */
    public boolean onShowRationale(Context context, List<String> permissions, PermissionExecutor executor) {
        return false;
    }
}
