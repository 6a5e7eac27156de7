/*
 * Gathers static helpers about the running app: whether a thread, process, fragment, activity or
 * context is usable, whether the launcher or a given activity is on top, whether the app is in the
 * background, and package facts such as version, label and the system flag. Three throttle helpers
 * keep their own static timestamps, so every caller in the process shares that state. Launcher
 * detection matches the most recent running task against the packages collected by
 * getHomeLauncherPackages, and the background check also consults ActivityStack.
 */
package com.beltemex.search.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * App工具类
 */
public class AppUtils {

    /**
     * 按钮防快速点击
     */
    private static long lastRapidClickTime;
    /**
     * Shared result buffer for getHomeLauncherPackages. It is cleared and refilled on each call,
     * so a list returned earlier changes when the method runs again.
     */
    private static List<String> homePackageNames = new ArrayList<>();
    /**
     * Holds the task list fetched by isLauncherOnTop only during that call; its finally block
     * empties it before returning.
     */
    private static List<ActivityManager.RunningTaskInfo> runningTasks;

    /**
     * 检测当前线程是否为主线程
     *
     * @return true:当前线程为主线程，否则为false
     */
    public static boolean isMainThread() {
        // Compares thread ids, and the main looper's thread id equals the caller's only on the UI
        // thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 检测fragment是否存活
     *
     * @param fragment
     * @return true:fragment未被销毁，否则为false
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        // Checks run in order so each later call can dereference safely. A missing fragment, host
        // activity or fragment manager means not alive; otherwise it is alive only while the
        // manager is not destroyed and the activity is not finishing.
        if (fragment == null) {
            return false;
        }

        if (fragment.getActivity() == null) {
            return false;
        }

        if (fragment.getFragmentManager() == null) {
            return false;
        }

        return !fragment.getFragmentManager().isDestroyed() && !fragment.getActivity().isFinishing();

    }

    /**
     * 安全启动服务
     *
     * @param context
     * @param intent
     */
    public static void startServiceSafely(Context context, Intent intent) {
        // A null context returns silently, and any exception from startService is only printed, so
        // callers get no signal that the start failed.
        if (context == null) {
            return;
        }

        try {
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * True when less than 1000 ms have passed since the last accepted click, and a rejected click
     * does not move the timestamp. Example: accepted at 5000, a tap at 5600 gives 600, so true; a
     * tap at 6100 gives 1100, so false and the timestamp becomes 6100. A zero or negative gap, as
     * when the clock moves back, is accepted and resets the timestamp.
     */
    public static boolean isRapidClick() {
        long nowTime = System.currentTimeMillis();
        long duration = nowTime - lastRapidClickTime;
        if (0 < duration && duration < 1000) {
            return true;
        }

        lastRapidClickTime = nowTime;
        return false;
    }

    /**
     * 判断context是否存活
     *
     * @return true：存活，否则false
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Only activities have a lifecycle to check here; any other non-null context, such as the
        // application context, counts as alive.
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else {
            return true;
        }
    }

    public static boolean isLauncherOnTop(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }

            // Only the most recent task is requested. Its top activity's package is then matched
            // against every package that answers the home intent.
            runningTasks = am.getRunningTasks(1);
            if (runningTasks == null || runningTasks.isEmpty()) {

                return false;
            }
            List<String> launcherPkgNames = getHomeLauncherPackages(context);
            return launcherPkgNames.contains(runningTasks.get(0).topActivity.getPackageName());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Empties the shared task list after every outcome, exceptions included, so no task
            // info is kept between calls.
            if (runningTasks != null) {
                runningTasks.clear();
            }
        }
    }

    /**
     * 判断是否是主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return false;
        }
        // Finds this process's name by matching its pid in the running process list. If the pid is
        // not found, the name stays empty and the comparison with the package name fails.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am != null ? am.getRunningAppProcesses() : null;
        if (processList != null && processList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo app : processList) {
                if (app.pid == pid) {
                    processName = app.processName;
                    break;
                }
            }
        }
        // The main process carries the package name itself, so a secondary process whose name adds
        // a suffix such as ":remote" returns false.
        return TextUtils.equals(processName, applicationContext.getPackageName());
    }

    /**
     * 上次检查时间
     */
    private static long lastCheckTime;

    /**
     * 最近tm毫秒是否操作过
     *
     * @param tm
     * @return true tm毫秒之内操作过
     */
    public static boolean isRecentCheck(long tm) {
        // Same throttle as isRapidClick, but with a caller-given window and its own lastCheckTime.
        // Example: with tm 3000, a call 2000 ms after the last false result returns true, while a
        // call at 3500 returns false and restarts the window. With tm of 0 or 1 it never returns
        // true, since the gap must be at least 1 and below tm.
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastCheckTime;
        if (0 < duration && duration < tm) {
            return true;
        }

        lastCheckTime = currentTime;
        return false;
    }

    /**
     * 是否存在高版本的app
     */
    public static boolean isVersionNewer(Context context, String pkgName, int versionCode) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            // Only strictly newer counts: an installed versionCode equal to the given one returns
            // false. A package that is not installed throws inside the try and also yields false.
            if (pkgInfo.versionCode > versionCode) {
                return true;
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    /**
     * 当前app是否完全在后台
     *
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        // Defaults to background whenever the state cannot be read. The app counts as foreground
        // only if the process named after the package has foreground importance and ActivityStack
        // still holds an activity. The loop stops at that first matching process, so other
        // processes of the app are not considered.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        boolean inBackground = true;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (TextUtils.equals(processInfo.processName, context.getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && ActivityStack.getInstance().hasActivities()) {
                        inBackground = false;
                    }
                    break;
                }
            }
        }

        return inBackground;
    }

    /**
     * 判断activity是否存活
     *
     * @param activity 要判断的activity对象
     * @return true：存活，否则false
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older releases rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    //上次点击时间
    private static long lastTapTime;

    /**
     * Third independent throttle with its own lastTapTime. It is true when the gap since the last
     * false result is above zero and below duration, and only a false result moves the timestamp.
     */
    public static boolean isRecentTap(long duration) {
        long currentTime = System.currentTimeMillis();
        long tapINterval = currentTime - lastTapTime;
        if (0 < tapINterval && tapINterval < duration) {
            return true;
        }

        lastTapTime = currentTime;
        return false;
    }
    /**
     * 检查当前应用的FLAG_SYSTEM标志
     *
     * @return 1:已设置，其它  未设置。
     */
    public static int getDebugState(Context pContext) {
        // Returns 1 when the current app's ApplicationInfo carries FLAG_SYSTEM, and -1 otherwise;
        // a null context or any lookup exception also gives -1, and no other value is produced.
        int debugState = -1;
        if (pContext == null) {
            return debugState;
        }
        try {
            PackageManager packageManager = pContext.getApplicationContext().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        pContext.getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                if ((packageManager.getApplicationInfo(packageInfo.packageName, 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    debugState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debugState;
    }
    /**
     * 获取 桌面 Launcher 的包名
     *
     * @param context
     */
    private static List<String> getHomeLauncherPackages(Context context) {
        // Clears the shared list first, so a null context or a failed query returns an empty list
        // rather than names from a previous call.
        homePackageNames.clear();
        if (context == null) {
            return homePackageNames;
        }
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Every activity that answers ACTION_MAIN with CATEGORY_HOME is collected, so several
            // launcher packages may appear. A package with more than one such activity is added
            // once per activity.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    homePackageNames.add(resolveInfo.activityInfo.packageName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return homePackageNames;
    }

    /**
     * 获取APP名称
     *
     * @param pContext
     * @param pPkgName 程序的包名
     * @return
     */
    public static String getAppLabel(Context pContext, String pPkgName) {
        if (pContext == null || TextUtils.isEmpty(pPkgName)) {
            return null;
        }

        // Stays null when the package is not installed, so callers get null both for bad arguments
        // and for unknown packages.
        String name = null;
        //PackageManager用于返回全局的应用程序环境信息
        PackageManager pm = pContext.getApplicationContext().getPackageManager();
        try {
            //ApplicationInfo 用于获取应用程序的基本的信息，例如应用程序的名称，描述，权限，与其相关的进程名，资源的引用id等。
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pPkgName, 0);
            //pm.getApplicationLabel(applicationInfo) 应用程序的lable
            name = pm.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 判断指定的Activity是否在前台
     *
     * @param context
     * @param componentName
     * @return
     */
    public static boolean isTopActivity(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        // Only the most recent task is fetched, and a match needs both the package and the class
        // of its top activity to equal componentName.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
        if (runningTaskInfoList != null
                && runningTaskInfoList.size() > 0
                && componentName.equals(runningTaskInfoList.get(0).topActivity)) {

            return true;
        }

        return false;
    }

}
