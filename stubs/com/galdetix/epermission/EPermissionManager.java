/*
 * Stand-in for the EPermission SDK's manager (outside code, not served): checks which runtime
 * permissions are held and asks for the rest through EPermission; it shows none of the SDK's own
 * dialogs.
 */
package com.galdetix.epermission;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.checker.PermissionChecker;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;

import java.util.ArrayList;
import java.util.List;

import permission.sdk.core.model.PermissionRequest;

public class EPermissionManager {

    private static boolean debugEnabled;
    private static boolean autoRequestEnabled = true;
    private static Application application;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setAutoRequestEnabled(boolean enabled) {
        autoRequestEnabled = enabled;
    }

    public static void init(Application context) {
        application = context;
    }

    public static void requestPermissionsInternal(FragmentActivity activity, IPermissionCallback callback,
                                                  PermissionRequest... requests) {
        EPermission.requestPermissions(activity, callback, requests);
    }

    public static void requestWithCallback(FragmentActivity activity, IPermissionCallback callback,
                                           PermissionRequest[] requests) {
        EPermission.requestPermissions(activity, callback, requests);
    }

    /**
     * Reports the held permissions first, then those still to ask for.
     */
    public static void checkPermissionState(Context context, IPermissionCheckCallback callback, String[] permissions) {
        List<String> held = new ArrayList<>();
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            (PermissionChecker.hasPermissions(context, permission) ? held : needed).add(permission);
        }
        callback.onCheckResult(held.toArray(new String[0]), needed.toArray(new String[0]));
    }
}
