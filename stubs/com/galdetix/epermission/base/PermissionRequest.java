/*
 * Stand-in for the EPermission SDK (outside code, not served): one runtime permission request.
 * The system dialog is asked for from PermissionActivity, which hands the result back here.
 */
package com.galdetix.epermission.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.galdetix.epermission.PermissionActivity;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.callback.PermissionExecutor;
import com.galdetix.epermission.checker.PermissionChecker;

import java.util.Arrays;

public abstract class PermissionRequest<H> implements PermissionExecutor {
    protected final H handler;
    protected Context context;
    protected String[] permissions;
    protected PermissionCallback callback;

    public PermissionRequest(H handler) {
        this.handler = handler;
    }

    public PermissionRequest<H> with(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionCallback callback) {
        this.callback = callback;
        start();
    }

    public abstract void start();

    /**
     * Permissions already held are reported at once; otherwise PermissionActivity asks the system.
     */
    @Override
    public void execute() {
        if (PermissionChecker.hasPermissions(context, permissions)) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            dispatchResult(permissions, results);
            return;
        }
        if (!PermissionActivity.start(context, this)) {
            notifyDenied();
        }
    }

    public abstract void requestPermission(Activity activity);

    public abstract void notifyDenied();

    public abstract void dispatchResult(String[] permissions, int[] grantResults);
}
