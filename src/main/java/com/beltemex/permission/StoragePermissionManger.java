package com.beltemex.permission;

import android.Manifest;
import android.app.Activity;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.checker.PermissionChecker;
import com.zensanor.commonlib.CommonUtil;

import java.util.List;

/**
 * Runs work that needs external storage once the storage permission is held, asking for it first
 * when an activity is at hand. Without the permission and without an activity nothing runs.
 */
public class StoragePermissionManger {
    private static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final StoragePermissionManger instance = new StoragePermissionManger();

    public static StoragePermissionManger getInstance() {
        return instance;
    }

    public void requestStoragePermission(Activity activity, GetStoragePermissCallBack callBack) {
        if (PermissionChecker.hasPermissions(CommonUtil.getApplication(), STORAGE)) {
            if (callBack != null) {
                callBack.getPermiss();
            }
            return;
        }
        if (activity == null) {
            return;
        }
        EPermission.permission(activity, STORAGE).request(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                if (callBack != null) {
                    callBack.getPermiss();
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions) {
            }
        });
    }

    public interface GetStoragePermissCallBack {
        void getPermiss();
    }
}
