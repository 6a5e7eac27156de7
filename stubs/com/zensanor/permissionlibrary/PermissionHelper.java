/*
 * Stand-in for the maker's permission-guide library's entry (PermissionHelper), which no registry
 * serves. It keeps which of the page's permissions are granted, checks and requests them through
 * the EPermission stand-in, names the denied ones, opens the tips and settings dialogs and the
 * app's system settings page. Members are those the library's screens call.
 */
package com.zensanor.permissionlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.checker.PermissionChecker;
import com.galdetix.epermission.helper.SettingsIntentHelper;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.zensanor.permissionlibrary.fragment.PermissionSettingDialog;
import com.zensanor.permissionlibrary.fragment.PermissionTipsDialog;
import com.zensanor.permissionlibrary.model.PermissionItem;
import com.zensanor.permissionlibrary.view.helper.FragmentStateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionHelper {

    /** The outcome of a check or a request. */
    public interface PermissionCallback {
        void onAllGranted(List<String> grantedList);

        void onDenied(List<String> deniedList, List<String> grantedList);
    }

    /** The page's name in its statistics events. */
    public static final String PAGE_NAME = "sqjg";

    /** Every permission of the page's rows. */
    public static List<String> allPermissions = new ArrayList<>();
    /** Those of allPermissions not granted at the last check or request. */
    public static List<String> unauthorizedPermissions = new ArrayList<>();
    /** The element of the page's statistics events: the denied permissions' event names. */
    public static String statisticElement;

    /** Denied permissions the system no longer asks for: only the settings page grants them. */
    private static final Set<String> neverAskAgain = new HashSet<>();

    static {
        for (PermissionItem item : PermissionConfig.getInstance().getPermissionItems()) {
            for (String permission : item.permissions) {
                allPermissions.add(permission);
                unauthorizedPermissions.add(permission);
            }
        }
    }

    public static void checkPermissions(PermissionCallback callback, String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionChecker.hasPermissions(CommonUtil.getApplication(), permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        deliver(callback, denied, granted);
    }

    public static void requestPermissions(final PermissionCallback callback, final String... permissions) {
        EPermission.permission(CommonUtil.getApplication(), permissions)
                .request(new com.galdetix.epermission.callback.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions) {
                        List<String> granted = new ArrayList<>();
                        for (String permission : permissions) {
                            granted.add(permission);
                        }
                        deliver(callback, new ArrayList<String>(), granted);
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions) {
                        if (neverAskAgainPermissions != null) {
                            neverAskAgain.addAll(neverAskAgainPermissions);
                        }
                        List<String> granted = new ArrayList<>();
                        for (String permission : permissions) {
                            if (!deniedPermissions.contains(permission)) {
                                granted.add(permission);
                            }
                        }
                        deliver(callback, new ArrayList<>(deniedPermissions), granted);
                    }
                });
    }

    private static void deliver(PermissionCallback callback, List<String> denied, List<String> granted) {
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onAllGranted(granted);
        } else {
            callback.onDenied(denied, granted);
        }
    }

    /** Whether a denied permission is one of the page's (others don't keep the page open). */
    public static boolean hasDeniedPermission(List<String> deniedList) {
        if (deniedList == null) {
            return false;
        }
        for (String permission : deniedList) {
            if (allPermissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a denied permission can now be granted only on the system settings page. */
    public static boolean shouldShowSettingDialog(List<String> deniedList) {
        if (deniedList == null) {
            return false;
        }
        for (String permission : deniedList) {
            if (allPermissions.contains(permission) && neverAskAgain.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the outcome: the rows' granted marks, the permissions still to ask for and the
     * statistics element naming the denied ones.
     */
    public static void updatePermissionStatus(List<String> deniedList, List<String> grantedList) {
        if (grantedList != null) {
            unauthorizedPermissions.removeAll(grantedList);
            neverAskAgain.removeAll(grantedList);
        }
        if (deniedList != null) {
            for (String permission : deniedList) {
                if (allPermissions.contains(permission) && !unauthorizedPermissions.contains(permission)) {
                    unauthorizedPermissions.add(permission);
                }
            }
        }
        for (PermissionItem item : PermissionConfig.getInstance().getPermissionItems()) {
            boolean granted = true;
            for (String permission : item.permissions) {
                if (unauthorizedPermissions.contains(permission)) {
                    granted = false;
                }
            }
            item.granted = granted;
        }
        List<String> names = new ArrayList<>();
        for (String permission : unauthorizedPermissions) {
            names.add(getPermissionEventName(permission));
        }
        statisticElement = names.isEmpty() ? null : TextUtils.join("_", names);
    }

    /** The titles of the rows not granted, e.g. "电话、存储". */
    public static String getDeniedPermissionNames() {
        List<String> names = new ArrayList<>();
        for (PermissionItem item : PermissionConfig.getInstance().getPermissionItems()) {
            if (!item.granted) {
                names.add(item.title);
            }
        }
        return TextUtils.join("、", names);
    }

    /** A permission's name in statistics events. */
    public static String getPermissionEventName(String permission) {
        if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "dh";
        }
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "cc";
        }
        return permission == null ? "" : permission.substring(permission.lastIndexOf('.') + 1);
    }

    public static String getAppName() {
        Context context = CommonUtil.getApplication();
        return PackageUtil.getAppName(context, context.getPackageName());
    }

    public static Drawable getButtonBackground(Context context) {
        return roundDrawable(context, PermissionConfig.getInstance().getThemeColor());
    }

    public static Drawable getConfirmButtonDrawable(Context context) {
        return roundDrawable(context, PermissionConfig.getInstance().getThemeColor());
    }

    private static Drawable roundDrawable(Context context, int color) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        float radius = PermissionConfig.getInstance().getCornerRadius();
        if (PermissionConfig.getInstance().isRoundCorner() || radius < 0) {
            radius = context.getResources().getDisplayMetrics().density * 22.5f;
        }
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** The notice after "not now"; message is the page that opened it (for statistics). */
    public static void showTipsDialog(FragmentActivity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment shown = manager.findFragmentByTag("PermissionTipsDialog");
        if (shown instanceof PermissionTipsDialog && ((PermissionTipsDialog) shown).isDialogShowing()) {
            return;
        }
        PermissionTipsDialog dialog = PermissionTipsDialog.newInstance();
        dialog.setMessage(message);
        dialog.showNow(manager, "PermissionTipsDialog");
    }

    /** The dialog that sends the user to the system settings for a permission it can't ask for. */
    public static void showSettingDialog(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment shown = manager.findFragmentByTag("PermissionSettingDialog");
        if (shown instanceof PermissionSettingDialog && ((PermissionSettingDialog) shown).isDialogShowing()) {
            return;
        }
        PermissionSettingDialog.newInstance().showNow(manager, "PermissionSettingDialog");
    }

    /** The user gave up in the settings dialog (page names it): the dialogs and the page close. */
    public static void cancelPermission(Activity activity, String page) {
        PermissionLog.d("cancelPermission from " + page);
        if (activity instanceof FragmentActivity) {
            Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("PermissionSettingDialog");
            if (shown instanceof PermissionSettingDialog) {
                ((PermissionSettingDialog) shown).dismissAllowingStateLoss();
            }
        }
        FragmentStateHelper.closeOnCancel();
        PermissionConstants.onPermissionFinished();
    }

    /** The app's page in the system settings. */
    public static void openAppSettings() {
        Context context = CommonUtil.getApplication();
        Intent intent = SettingsIntentHelper.defaultIntent(context);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
