/*
 * Stand-in for the maker's permission SDK's result callback (outside code, not served).
 */
package com.galdetix.permissionsdk.callback;

import permission.sdk.core.model.PermissionRequest;

public interface IPermissionCallback {
    void onRequestPermissionResult(PermissionRequest[] grantedPermissions, PermissionRequest[] deniedPermissions,
                                   boolean isAllGranted);
}
