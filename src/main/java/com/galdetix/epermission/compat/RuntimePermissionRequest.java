/*
 * Runs a runtime permission request: start() lets the callback show a rationale first, and
 * execute() either defers to the base class's execute() on Android M and later or, on older
 * versions, reports a result straight away. dispatchResult() lines the system's answer up with the
 * requested permissions and passes the results to the PermissionResultHandler. Results and denials
 * reach the callback on the UI thread through ThreadUtils.
 */
package com.galdetix.epermission.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdetix.epermission.base.PermissionRequest;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequest extends PermissionRequest<PermissionResultHandler> {

    public RuntimePermissionRequest(PermissionResultHandler handler) {
        super(handler);
    }

    @Override
    public void start() {
        if (permissions != null && permissions.length > 0 && handler != null) {
            // A callback that returns true from onShowRationale receives this request and must
            // call execute() itself; a null callback or a false return runs the request at once.
            if (callback == null || !callback.onShowRationale(context,
                    Arrays.asList(permissions), this)) {
                execute();
            }
        } else {
            // With no permissions or no handler there is nothing to ask, so success is reported
            // with a null list rather than an empty one.
            if (callback != null) {
                callback.onPermissionsGranted(null);
            }
        }
    }

    @Override
    public void execute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.execute();
        } else {
            // Below M, permissions are granted at install time, so a null result is dispatched and
            // every entry stays 0, which is PackageManager.PERMISSION_GRANTED.
            dispatchResult(null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermission(Activity activity) {
        try {
            if (activity != null) {
                // The request code is fixed at 1; with a null activity, or when the call throws,
                // this method dispatches nothing.
                activity.requestPermissions(permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDenied() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Every requested permission is reported as denied, and none as
                    // never-ask-again.
                    callback.onPermissionsDenied(Arrays.asList(permissions), new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results are ordered like the requested permissions; with null results all stay 0,
                // otherwise unreported ones are denied
                int[] results = new int[RuntimePermissionRequest.this.permissions.length];
                // The parameters shadow the field, so the requested list is reached through
                // RuntimePermissionRequest.this. Example: requested [A, B, C] and reported [C, A]
                // with [0, -1] give results [-1, -1, 0], because A takes -1, C takes 0 and the
                // unreported B stays denied.
                if (permissions != null && grantResults != null) {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    for (int i = 0; i < RuntimePermissionRequest.this.permissions.length; i++) {
                        String requestPermission = RuntimePermissionRequest.this.permissions[i];
                        for (int j = 0; j < permissions.length; j++) {
                            if (requestPermission.equals(permissions[j])) {
                                results[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }
                // The adapter reads callback when the handler reports, not when the adapter is
                // built, and drops the result if callback is null by then.
                handler.handleResults(results, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(List<String> granted) {
                        if (callback != null) {
                            callback.onPermissionsGranted(granted);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(
                            List<String> deniedPermissions,
                            List<String> neverAskAgainPermissions) {
                        if (callback != null) {
                            callback.onPermissionsDenied(deniedPermissions, neverAskAgainPermissions);
                        }
                    }
                });
            }
        });
    }
}
