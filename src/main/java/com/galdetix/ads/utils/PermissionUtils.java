/*
 * Reports whether the ad module may use storage and phone-state access, using the context held by
 * MobileAds. From API 23 it asks that context for runtime grants; on older versions both checks
 * return true, since runtime permission checks do not exist there. A missing context or any
 * exception gives false. The phone-state check also passes when the "device_data" preferences
 * already hold an "imei" entry.
 */
package com.galdetix.ads.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdetix.ads.MobileAds;

/**
 * Description : 判断权限工具类
 */
public class PermissionUtils {

    /**
     * 检查读取和写入存储权限
     */
    public static boolean checkReadAndWritePermission() {
        if (MobileAds.getContext() == null) {
            return false;
        }

        // Runtime permissions exist only from M; older devices skip to the final true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Both storage permissions must be granted; if read is denied, && short-circuits
                // and write is never queried.
                return MobileAds.getContext()
                        .checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                        && MobileAds.getContext()
                        .checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 检查读取设备权限
     */
    public static boolean checkReadPhoneStatePermission() {
        if (MobileAds.getContext() == null){
            return false;
        }

        boolean hasPermission = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Because of ||, the cache lookup runs only when READ_PHONE_STATE is denied.
                hasPermission = MobileAds.getContext()
                        .checkSelfPermission(
                                Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                        || checkLocalImeiCache(MobileAds.getContext());
            } else {
                hasPermission = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * 判断本地是否有IMEI缓存
     */
    private static boolean checkLocalImeiCache(Context context) {
        if (context == null) {
            return false;
        }
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences("device_data", Context.MODE_PRIVATE);
        // Only the key's presence is tested, so a stored empty value still counts as having the
        // cache.
        return sharedPreferences.contains("imei");
    }

}
