/*
 * Stand-in for the EPermission SDK's entry (outside code, not served): runtime permission
 * requests through Android's own permission API.
 */
package com.galdetix.epermission;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.base.PermissionRequest;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.compat.PermissionResultHandler;
import com.galdetix.epermission.compat.RuntimePermissionRequest;
import com.galdetix.permissionsdk.callback.IPermissionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EPermission {

    public static PermissionRequest<PermissionResultHandler> permission(Context context, String... permissions) {
        return new RuntimePermissionRequest(new PermissionResultHandler(context, permissions))
                .with(context, permissions);
    }

    /**
     * Asks for every permission of the items at once; an item counts as granted when all of its
     * permissions are.
     */
    public static void requestPermissions(FragmentActivity activity, IPermissionCallback callback,
                                          permission.sdk.core.model.PermissionRequest[] requests) {
        Set<String> names = new LinkedHashSet<>();
        if (requests != null) {
            for (permission.sdk.core.model.PermissionRequest request : requests) {
                if (request != null && request.permissions != null) {
                    Collections.addAll(names, request.permissions);
                }
            }
        }
        permission(activity, names.toArray(new String[0])).request(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                report(callback, requests, Collections.<String>emptyList());
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions) {
                report(callback, requests, deniedPermissions);
            }
        });
    }

    private static void report(IPermissionCallback callback, permission.sdk.core.model.PermissionRequest[] requests,
                               List<String> denied) {
        if (callback == null) {
            return;
        }
        List<permission.sdk.core.model.PermissionRequest> grantedItems = new ArrayList<>();
        List<permission.sdk.core.model.PermissionRequest> deniedItems = new ArrayList<>();
        if (requests != null) {
            for (permission.sdk.core.model.PermissionRequest request : requests) {
                boolean ok = true;
                if (request != null && request.permissions != null) {
                    for (String name : request.permissions) {
                        if (denied.contains(name)) {
                            ok = false;
                        }
                    }
                }
                (ok ? grantedItems : deniedItems).add(request);
            }
        }
        callback.onRequestPermissionResult(
                grantedItems.toArray(new permission.sdk.core.model.PermissionRequest[0]),
                deniedItems.toArray(new permission.sdk.core.model.PermissionRequest[0]),
                deniedItems.isEmpty());
    }
}
