/*
 * Wraps the Bugly crash SDK: static helpers forward log lines, caught exceptions, scene tags and
 * user ids to CrashReport and BuglyLog. initCrashReport starts the SDK. It flags debug builds as
 * development devices, builds a UserStrategy carrying the upload-process flag, channel, device id
 * and a version string, starts reporting, and then sets the user id when one is known. At crash
 * time the strategy's callback collects the release time, user id, the top and on-create
 * activities, and the on-create activity's visible fragment as extra key-value data.
 */
package com.seltarel.light2345.baseservice.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportUtil {

    /**
     * 上报异常
     */
    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    /**
     * 打印 error 日志
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        BuglyLog.e(tag, msg, tr);
    }

    public static boolean enableJsMonitor(WebView webView) {
        return CrashReport.setJavascriptMonitor(webView, true);
    }

    public static void logDebug(String tag, String msg) {
        BuglyLog.d(tag, msg);
    }

    public static void initCrashReport(String appId, Application application, boolean isUploadProcess, String channel, StatisticsUtil.StatisticsCommonParams statisticsCommonParams) {
        // A null Application skips all setup, including the user id.
        if (application == null) {
            return;
        }
        // Uses the same AppConfig.IS_DEBUG flag that is passed as the debug argument to
        // initCrashReport below.
        CrashReport.setIsDevelopmentDevice(application, AppConfig.IS_DEBUG);

        CrashReport.UserStrategy strategy = buildUserStrategy(application, isUploadProcess, channel);

        CrashReport.initCrashReport(application, appId, AppConfig.IS_DEBUG, strategy);

        // A null params object or an empty user id leaves the user id unset here; setUserId can
        // still set it later.
        String uid = statisticsCommonParams != null ? statisticsCommonParams.getUserId() : "";
        if (!TextUtils.isEmpty(uid)) {
            CrashReport.setUserId(uid);
        }
    }

    /**
     * 打印 info 日志
     */
    public static void logInfo(String tag, String msg) {
        BuglyLog.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        BuglyLog.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        BuglyLog.e(tag, msg);
    }

    /**
     * Returns the first fragment in the support FragmentManager's list whose isVisible is true. It
     * returns null when the activity is null, is not a FragmentActivity, or has no visible
     * fragment. Only that manager's own fragments are checked, not their child fragments.
     */
    private static Fragment findVisibleFragment(Activity activity) {
        if (null != activity && activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (supportFragmentManager != null) {
                for (Fragment fra : supportFragmentManager.getFragments()) {
                    if (fra != null && fra.isVisible()) {
                        return fra;
                    }
                }
            }
        }
        return null;
    }

    private static CrashReport.UserStrategy buildUserStrategy(Application application, boolean isUploadProcess, String channel) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(application);
        userStrategy.setUploadProcess(isUploadProcess);
        userStrategy.setAppChannel(channel);
        userStrategy.setDeviceID(StatisticsUtil.getDeviceId(application));

        // Builds the reported version: VERSION_NAME "V" with patch name "P" becomes "V_P", while a
        // null or empty patch name leaves "V" unchanged.
        String patchVersionName = MagicianUpdateHelper.getPatchVersionName();
        String appVersionName = AppConfig.VERSION_NAME;
        if (!TextUtils.isEmpty(patchVersionName)) {
            appVersionName = appVersionName + "_" + patchVersionName;
        }
        userStrategy.setAppVersion(appVersionName);

        userStrategy.setCrashHandleCallback(buildCrashHandleCallback());

        return userStrategy;
    }

    /**
     * 设置当前用户场景标识
     */
    public static void setSceneTag(Context context, int scenesTag) {
        // A null context is ignored rather than passed to the SDK.
        if (context == null) {
            return;
        }
        CrashReport.setUserSceneTag(context, scenesTag);
    }

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * 打印 verbose 日志
     */
    public static void logVerbose(String tag, String msg) {
        BuglyLog.v(tag, msg);
    }

    /**
     * Takes the application context from CommonUtil, so callers need no activity or context of
     * their own.
     */
    public static void setSceneTagForApp(int sceneTag) {
        setSceneTag(CommonUtil.getApplication(), sceneTag);
    }

    /**
     * The SDK calls this when it starts handling a crash and attaches the returned map as extra
     * data. LinkedHashMap keeps the keys in insertion order: releaseTime, uid, topActivity,
     * activityOnCreate, then activityOnCreateFragment.
     */
    private static CrashReport.CrashHandleCallback buildCrashHandleCallback() {
        return new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {

                Activity topActivity = BaseApplicationLike.getInstance().getTopActivity();
                Activity activityOnCreate = BaseApplicationLike.getInstance().getOnCreateActivity();
                Fragment fragmentOnCreate = findVisibleFragment(activityOnCreate);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("releaseTime", AppConfig.BUILD_TIME);

                StatisticsUtil.StatisticsCommonParams statisticsCommonParams = StatisticsUtil.commonParams;
                // When commonParams is null the uid key is left out entirely instead of being
                // stored as empty.
                if (statisticsCommonParams != null) {
                    map.put("uid", statisticsCommonParams.getUserId());
                }

                // String.valueOf turns a null activity into the text "null", so both activity keys
                // are always present.
                map.put("topActivity", String.valueOf(topActivity));
                map.put("activityOnCreate", String.valueOf(activityOnCreate));

                if (fragmentOnCreate != null) {
                    // Records only the simple class name, without the package, and only when a
                    // visible fragment was found.
                    map.put("activityOnCreateFragment", fragmentOnCreate.getClass().getSimpleName());
                }

                return map;
            }
        };
    }
}
