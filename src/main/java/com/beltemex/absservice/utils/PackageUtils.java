/*
 * Static helpers over PackageManager and ActivityManager for this app and other installed
 * packages. They cover package name, version, manifest metadata, install times, label, installed
 * checks and foreground state, and they start views or activities by uri or class name. Most
 * lookups catch exceptions and fall back to an empty string, zero, false or null instead of
 * throwing. Methods without a context argument use CommonUtil.getApplication(), so the application
 * must be available before they are called.
 */
package com.beltemex.absservice.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.beltemex.absservice.R;

import org.json.JSONObject;

import java.util.List;

public class PackageUtils {
    private PackageUtils() {
    }

    /**
     * open uri
     */
    public static boolean openUri(String uriString, Context mContext) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the view. A missing handler, a
        // null uriString or a null mContext returns false instead of throwing. The uri comes from a
        // page or the server, so only browsable activities may take it, not this app's private ones.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null context falls back to the application. The method asks PackageManager for the
     * context's own package and returns its packageName. A failed lookup gives an empty string
     * rather than null, and so does a null application, because the resulting NullPointerException
     * is caught as RuntimeException.
     */
    public static String getPackageName2(Context context) {
        if (null == context) {
            context = CommonUtil.getApplication();
        }

        String packageName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            packageName = packageInfo.packageName;

        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Shorthand for getPackageInfoWithFlags with no flags, so it returns null instead of throwing.
     */
    private static PackageInfo getCurrentPackageInfo(Context context) {

        return getPackageInfoWithFlags(context, 0);
    }

    /**
     * The context is ignored; the channel comes from BaseApplicationLike's shared instance.
     */
    public static String getChannel2(Context context) {
        return BaseApplicationLike.getInstance().getChannel();
    }

    /**
     * The context is ignored; the value is read from a string resource of the application.
     */
    public static String getNewsChannel(Context context) {
        return CommonUtil.getApplication().getString(R.string.new_sdk_start_news_channel);
    }

    /**
     * Returns 0 when the package info cannot be read, so 0 means unknown rather than a real
     * version code.
     */
    public static int getVersionCode() {
        Context context = CommonUtil.getApplication().getApplicationContext();
        PackageInfo packageInfo = getCurrentPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }

        return 0;
    }

    /**
     * app是否在后台
     */
    public static boolean isAppInBackground() {

        // Returns true, meaning background, when the ActivityManager is unavailable. On API 21 and
        // above, the app counts as foreground only if a running process with IMPORTANCE_FOREGROUND
        // lists this app's package. On older versions, it compares the package of the top activity
        // in the most recent task.
        ActivityManager am = (ActivityManager) CommonUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        //5.0以上获取RunningProcessInfo
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            // A process can host several packages, so each entry of its pkgList is compared with
            // this app's package name.
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningAppProcesses) {
                if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //前台程序
                    for (String activeProcess : runningProcess.pkgList) {
                        if (activeProcess.equals(CommonUtil.getApplication().getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            //5.0以下获取runningTasks
            if (am.getRunningTasks(1).get(0).topActivity.getPackageName()
                    .equals(CommonUtil.getApplication().getPackageName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null context falls back to the application; any exception, including
     * NameNotFoundException, yields null.
     */
    private static PackageInfo getPackageInfoWithFlags(Context context, int flags) {
        if (null == context) {
            context = CommonUtil.getApplication();
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            packageInfo = null;
        }

        return packageInfo;
    }

    /**
     * A non-empty string value is returned as is. Otherwise the key is read as an int and turned
     * into text, so a numeric entry of 42 comes back as "42". Because Bundle.getInt returns 0 on a
     * type mismatch, an empty string or other non-int value gives "0". A null context, an empty
     * key, missing metadata or a missing key give an empty string.
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        if (context == null || TextUtils.isEmpty(metaKey)) {
            return "";
        }

        ApplicationInfo appInfo;
        try {
            // The package name comes from getPackageName2; any failure of this lookup returns an
            // empty string.
            String packageName2 = getPackageName2(context);
            appInfo = context.getPackageManager().getApplicationInfo(packageName2, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (appInfo != null) {
            if (appInfo.metaData != null && appInfo.metaData.containsKey(metaKey)) {
                String msing = appInfo.metaData.getString(metaKey);
                if (!TextUtils.isEmpty(msing)) {
                    return msing;
                }

                return "" + appInfo.metaData.getInt(metaKey);
            }
        }

        return "";
    }

    /**
     * Returns the first install time and last update time, in milliseconds since the epoch as
     * PackageInfo holds them, as the Pair's first and second values. Any failure, including a null
     * context, returns null.
     */
    public static Pair<Long, Long> getInstallAndUpdateTimes(Context context) {
        try {
            // 包的第一次安装时间
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = info.firstInstallTime;
            // 包的最后更新时间
            long lastUpdateTime = info.lastUpdateTime;
            return new Pair<>(firstInstallTime, lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Loads the label from the application's own ApplicationInfo; unlike most helpers here it
     * catches no exceptions.
     */
    public static String getAppLabel() {
        PackageManager packageManager = CommonUtil.getApplication().getPackageManager();
        return CommonUtil.getApplication().getApplicationInfo().loadLabel(packageManager).toString();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity, starts
     * it. Returns false if the class cannot be started. The names come from a page, so only an
     * exported activity is started, not one of this app's private ones.
     */
    public static boolean startActivityByClassName(String packageName, String clsName) {
        try {
            // getActivityInfo throws NameNotFoundException for an unknown component, and the catch
            // turns that into false.
            if (!CommonUtil.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(packageName, clsName), 0).exported) {
                return false;
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, clsName);
            CommonUtil.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty string when the package info cannot be read.
     */
    public static String getVersionName() {
        Context context = CommonUtil.getApplication().getApplicationContext();
        PackageInfo packageInfo = getCurrentPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }

        return "";
    }

    /**
     * 返回包是否安装
     *
     * @return isInstalled
     */
    public static boolean isPackageInstalled(String pkgName) {
        // A null or empty name counts as not installed. Otherwise the package counts as installed
        // exactly when getPackageInfo succeeds, because NameNotFoundException leaves pkgInfo null.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        PackageInfo pkgInfo;
        try {
            PackageManager packageManager = CommonUtil.getApplication().getPackageManager();
            pkgInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            pkgInfo = null;
            e.printStackTrace();
        }
        return pkgInfo != null;
    }

    /**
     * Builds JSON for another package, for example {"versionCode":12,"versionName":"1.2"}. A null
     * context, an empty name or any failure, including a package that is not installed, gives an
     * empty string.
     */
    public static String getPackageInfoJson(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return "";
        }

        String json = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("versionCode", packageInfo.versionCode);
            jsonObject.put("versionName", packageInfo.versionName);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
