/*
 * Permission helpers built on EPermission. They open the app settings page for the device's ROM,
 * forward permission requests, and check storage state and permissions. They also request the
 * permissions named by the keys of a dialog-model map. Batch mode asks for all of them at once.
 * Sequential mode takes one name at a time off a shared list and recurses from the grant callback,
 * so one denial ends the chain. DialogPermissionCallback is handed the context and models before
 * the request, and shows the dialog model that matches the first denied permission.
 */
package com.beltemex.absservice.permission;

import permission.sdk.core.model.PermissionRequest;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.callback.PermissionExecutor;
import com.galdetix.epermission.checker.PermissionChecker;
import com.galdetix.epermission.helper.SettingsIntentHelper;
import com.galdetix.epermission.util.RomUtil;
import com.galdetix.epermission.util.SettingsPageUtil;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.service.HomeServiceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    private static final int MODE_THIRD = 3;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_BATCH = 2;
    private static final int MODE_FOURTH = 4;

    /**
     * 获取activity跳到当前手机应用设置
     */
    public static void openSettingsForResult(Activity activity, int requestCode) {
        // Vendors are checked in a fixed order. Only the default branch calls
        // prepareDefaultSettings before building its intent.
        if (activity == null) {
            return;
        }
        Intent intent = null;
        if (RomUtil.isHuawei()) {
            intent = SettingsIntentHelper.huaweiIntent(activity);
        } else if (RomUtil.isXiaomi()) {
            intent = SettingsIntentHelper.xiaomiIntent(activity);
        } else if (RomUtil.isOppo()) {
            intent = SettingsIntentHelper.oppoIntent(activity);
        } else if (RomUtil.isVivo()) {
            intent = SettingsIntentHelper.vivoIntent(activity);
        } else if (RomUtil.isMeizu()) {
            intent = SettingsIntentHelper.meizuIntent(activity);
        } else {
            SettingsPageUtil.prepareDefaultSettings(activity);
            intent = SettingsIntentHelper.defaultIntent(activity);
        }
        if (intent != null) {
            // NEW_TASK is cleared because an activity started in a new task returns
            // RESULT_CANCELED at once, before the user has changed anything.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            SettingsPageUtil.onOpenSettingsFailed(activity);
            Intent normalIntent = SettingsIntentHelper.defaultIntent(activity);
            if (normalIntent != null) {
                normalIntent.setFlags(normalIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivityForResult(normalIntent, requestCode);
                } catch (Exception ex) {
                    SettingsPageUtil.onOpenSettingsFailed(activity);
                }
            }
        }
    }

    public static void openSettings(Activity activity) {
        // Uses request code 0; callers that need a result should call openSettingsForResult.
        openSettingsForResult(activity, 0);
    }

    /**
     * 获取activity权限
     */
    public static void requestPermissions(FragmentActivity act, IPermissionCallback permissionCallback,
                                          PermissionRequest[] list) {
        // Wraps the callback so a null permissionCallback is tolerated. All three results are
        // passed through unchanged.
        EPermission.requestPermissions(act, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionRequest[] grantedPermissions, PermissionRequest[] deniedPermissions, boolean z) {
                if (permissionCallback != null) {
                    permissionCallback.onRequestPermissionResult(grantedPermissions, deniedPermissions, z);
                }
            }
        }, list);
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount gives a different state string, so it counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasPhoneAndStoragePermissions(Context context) {
        return PermissionChecker.hasPermissions(context,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestPermissionsWithDialog(Context context, Map<String, PermissionDialogModel> dialogModelMap,
                                                       boolean isBatch, PermissionCallback callback) {
        if (!ContextUtils.checkContext(context)
                || dialogModelMap == null
                || dialogModelMap.isEmpty()) {
            if (callback != null) {
                if (callback instanceof DialogPermissionCallback) {
                    ((DialogPermissionCallback) callback).setContext(context);
                    ((DialogPermissionCallback) callback).setDialogModels(dialogModelMap);
                }
                callback.onPermissionsDenied(extractPermissionNames(dialogModelMap), null);
            }
            return false;
        }
        // instanceof is already false for null, so the null check adds nothing but clarity.
        if (callback != null && callback instanceof DialogPermissionCallback) {
            ((DialogPermissionCallback) callback).setContext(context);
            ((DialogPermissionCallback) callback).setDialogModels(dialogModelMap);
        }
        // extractPermissionNames builds a new mutable list. Sequential mode uses it up with
        // remove(0), so it must not be the map's key set.
        requestPermissionsInternal(context, isBatch, true, extractPermissionNames(dialogModelMap), callback);
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestPermissionsSequentially(Context context, Map<String, PermissionDialogModel> dialogModelMap,
                                                         PermissionCallback callback) {
        return requestPermissionsWithDialog(context, dialogModelMap, false, callback);
    }

    /**
     * Names follow the map's iteration order, which decides the order of sequential requests; a
     * LinkedHashMap keeps insertion order, for example.
     */
    private static List<String> extractPermissionNames(Map<String, PermissionDialogModel> dialogModelMap) {
        if (dialogModelMap == null || dialogModelMap.isEmpty()) {
            return new ArrayList<>(1);
        }
        List<String> list = new ArrayList<>(dialogModelMap.size());
        for (Map.Entry<String, PermissionDialogModel> entry : dialogModelMap.entrySet()) {
            list.add(entry.getKey());
        }
        return list;
    }

    /**
     * showRationale is true only for the first call. An empty list reports denial with that same
     * empty list.
     */
    private static void requestPermissionsInternal(Context context, boolean isBatch, boolean showRationale,
                                                   List<String> permissions, PermissionCallback callback) {
        if (!ContextUtils.checkContext(context) || permissions == null || permissions.isEmpty()) {
            if (callback != null) {
                callback.onPermissionsDenied(permissions, null);
            }
            return;
        }
        if (isBatch) {
            try {
                // Batch mode hands the caller's callback straight to EPermission. Only a
                // DialogPermissionCallback hears about an exception, through onRequestFailed.
                EPermission.permission(context, permissions.toArray(new String[permissions.size()]))
                        .request(callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null && callback instanceof DialogPermissionCallback) {
                    ((DialogPermissionCallback) callback).onRequestFailed();
                }
            }
        } else {
            // Request one permission at a time, continuing with the rest once it is granted
            String singlePermission = permissions.remove(0);
            // The list was shortened just before this line, so each recursive call sees only the
            // permissions still left.
            try {
                EPermission.permission(context, singlePermission).request(new PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> noAskPermissions) {
                        if (callback != null) {
                            callback.onPermissionsDenied(deniedPermissions, noAskPermissions);
                        }
                    }

                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions) {
                        // Per-permission progress is reported before the method decides whether to
                        // continue.
                        if (callback instanceof DialogPermissionCallback &&
                                !EmptyUtil.isCollectionEmpty(grantedPermissions)) {
                            ((DialogPermissionCallback) callback).onSinglePermissionGranted(grantedPermissions.get(0));
                        }
                        // On the last grant, the caller receives only the list EPermission
                        // reported for this final request. For example, [A, B] gives
                        // onSinglePermissionGranted twice, then onPermissionsGranted with B's
                        // list.
                        if (permissions.isEmpty()) {
                            if (callback != null) {
                                callback.onPermissionsGranted(grantedPermissions);
                            }
                        } else {
                            // Passes false so that only the first permission in the chain lets the
                            // caller handle the rationale.
                            requestPermissionsInternal(context, isBatch, false, permissions, callback);
                        }
                    }

                    @Override
                    public boolean onShowRationale(Context context, List<String> permissions, PermissionExecutor executor) {
                        if (callback != null && showRationale) {
                            return callback.onShowRationale(context, permissions, executor);
                        }
                        // Otherwise falls back to PermissionCallback's default rationale handling.
                        return super.onShowRationale(context, permissions, executor);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null && callback instanceof DialogPermissionCallback) {
                    ((DialogPermissionCallback) callback).onRequestFailed();
                }
            }
        }
    }

    /**
     * Subclasses must implement onRequestFailed. A subclass that overrides onPermissionsDenied
     * without calling super stops the dialog from showing.
     */
    public abstract static class DialogPermissionCallback extends PermissionCallback {
        private Context context;
        private Map<String, PermissionDialogModel> dialogModels;

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void onPermissionsDenied(List<String> deniedPermissions, List<String> noAskPermissions) {
            if (dialogModels != null && !dialogModels.isEmpty()
                    && deniedPermissions != null && !deniedPermissions.isEmpty()) {
                for (Map.Entry<String, PermissionDialogModel> entry : dialogModels.entrySet()) {
                    // Only the first denied permission is looked up. Map keys are unique, so at
                    // most one dialog is shown.
                    if (entry.getKey() != null && entry.getKey().equals(deniedPermissions.get(0))) {
                        PermissionDialogModel model = entry.getValue();
                        if (model != null) {
                            HomeServiceProxy.showPermissionDialog(context, model);
                        }
                    }
                }
            }
        }

        /**
         * No-op hook, called only in sequential mode after each permission is granted.
         */
        public void onSinglePermissionGranted(String permission) {

        }

        public void setDialogModels(Map<String, PermissionDialogModel> dialogModels) {
            this.dialogModels = dialogModels;
        }

        public abstract void onRequestFailed();
    }
}
