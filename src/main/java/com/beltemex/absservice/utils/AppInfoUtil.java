package com.beltemex.absservice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.config.AppConfig;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's own facts for requests and pages: its channel, and the app info a web page asks for.
 */
public class AppInfoUtil {

    /**
     * The channel the app was published through, from the manifest meta-data named by
     * AppConfig.CHANNEL_KEY; "" when the manifest has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get(AppConfig.CHANNEL_KEY);
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * One fact about the app by key (packageName, versionName, versionCode, channel); "" for any
     * other key.
     */
    public static String getAppInfo(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        switch (key) {
            case "packageName":
                return context.getPackageName();
            case "versionName":
                return PackageUtil.getVersionName();
            case "versionCode":
                return String.valueOf(PackageUtil.getVersionCode());
            case "channel":
                return getChannel(context);
            default:
                return "";
        }
    }

    /**
     * Opens the given app's launch page with the JSON object's fields as string extras; does
     * nothing when the app is not installed.
     */
    public static void startActivity(String pkgName, String jsonObj) {
        Context context = CommonUtil.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(jsonObj)) {
            try {
                JSONObject params = new JSONObject(jsonObj);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    intent.putExtra(name, params.optString(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
