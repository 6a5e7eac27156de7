/*
 * Stand-in for the maker's permission SDK's check callback (outside code, not served).
 */
package com.galdetix.permissionsdk.callback;

public interface IPermissionCheckCallback {
    void onCheckResult(String[] noNeedPermission, String[] needPermission);
}
