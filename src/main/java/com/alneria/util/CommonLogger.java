/*
 * Wraps the orhanobut Logger in static helpers that pick a tag with Logger.t and then call the
 * matching level method. Methods without a tag parameter use POPNEWS. Output goes to the adapters
 * that initLogger installs. One is a console adapter whose on/off state is fixed at init time,
 * taken from the caller's flag or from a debug properties file on external storage. The other is
 * an adapter the caller supplies.
 */
package com.alneria.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensanor.commonlib.utils.FileUtil;
import com.zensanor.commonlib.utils.PlantStorageUtil;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogAdapter;

import java.io.File;
import java.util.Properties;

public class CommonLogger {

    /**
     * Tag names that callers can pass to the WithTag methods. POPNEWS is also the default tag for
     * the untagged helpers and the base tag of the pretty-format strategy.
     */
    public static final String JOKES = "Jokes";
    public static final String PHOTO_VIEWER = "PhotoViewer";
    public static final String DEBUG_MANAGER = "DebugManager";
    public static final String RED_PACKAGE = "redPackage";
    public static final String WEB_VIEW_LONG_CLICK = "webViewLongClick";
    public static final String LIST_RED_PACKET_MANAGER = "ListRedPacketManager";
    public static final String BIG_DATA_REPORT = "bigDataReport";
    public static final String THIRD_REPORT = "ThirdReport";
    public static final String DEFINED_EVENT = "DefinedEvent";
    public static final String VIDEO_FEED = "video_feed";
    public static final String SMALL_VIDEO = "SmallVideo";
    public static final String REPORT_READ_COMPLETE = "ReportReadComplete";
    public static final String ANTI_CHEAT = "antiCheat";
    public static final String CPC = "cpc";
    public static final String TASK_LIST_UPDATE = "TaskListUpdate";
    public static final String AD_INSERT = "adInsert";
    public static final String POPNEWS = "newsapp";
    public static final String NEWS_LIST_CHECK = "newsListCheck";
    public static final String EVENT_TAG_REPORT = "eventTagReport";
    public static final String HOT_NEWS = "HotNews";
    public static final String AD_LOGO = "adLogo";

    /**
     * Each helper sets the tag in the same statement as its log call, so a tag is never left set
     * for some other message.
     */
    public static void logInfoWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).i(format, args);
    }

    public static void logWtf(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).wtf(format, args);
    }

    public static void logDebugMessage(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).d(format, args);
    }

    public static void logError(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).e(format, args);
    }

    /**
     * Logs any object at debug level; there is no args array, and the object itself is handed to
     * Logger.
     */
    public static void logDebugObjectWithTag(String tag, @Nullable Object object) {
        Logger.t(tag).d(object);
    }

    /**
     * Pretty-prints a JSON string under the default tag. logJsonWithTag and the two XML helpers do
     * the same with a chosen tag or for XML.
     */
    public static void logJson(@Nullable String json) {
        Logger.t(POPNEWS).json(json);
    }

    /**
     * Error level with an attached throwable; logThrowable is the same call under POPNEWS.
     */
    public static void logThrowableWithTag(String tag, @Nullable Throwable throwable, @NonNull String format,
                                           @Nullable Object... args) {
        Logger.t(tag).e(throwable, format, args);
    }

    public static void logWarn(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).w(format, args);
    }

    public static void logVerbose(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).v(format, args);
    }

    public static void logWarnWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).w(format, args);
    }

    public static void logDebugWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).d(format, args);
    }

    public static void logInfo(@NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).i(format, args);
    }

    public static void logThrowable(@Nullable Throwable throwable, @NonNull String format, @Nullable Object... args) {
        Logger.t(POPNEWS).e(throwable, format, args);
    }

    public static void logErrorWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).e(format, args);
    }

    public static void logJsonWithTag(String tag, @Nullable String json) {
        Logger.t(tag).json(json);
    }

    public static void logDebug(@Nullable Object object) {
        Logger.t(POPNEWS).d(object);
    }

    public static void logXml(@Nullable String xml) {
        Logger.t(POPNEWS).xml(xml);
    }

    public static void logXmlWithTag(String tag, @Nullable String xml) {
        Logger.t(tag).xml(xml);
    }

    public static void logVerboseWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).v(format, args);
    }

    public static void logWtfWithTag(String tag, @NonNull String format, @Nullable Object... args) {
        Logger.t(tag).wtf(format, args);
    }

    // Logging can also be switched on by a debug config file on external storage
    private static boolean isLogEnabled(boolean befLogEnabled) {
        // Only a false flag starts the file check, and a true flag comes back untouched, so the
        // file can switch logging on but never off.
        if (!befLogEnabled) {
            // Builds the debugConfig path under the external storage root; if nothing exists
            // there, the flag stays false.
            String filePath = PlantStorageUtil.getExternalStoragePath() + "/zolijqwnqkjdal/test/debugConfig";
            File file = new File(filePath);
            if (file.exists()) {
                Properties properties = FileUtil.getProperties(file);
                // The properties must contain logConfig with exactly the text true. A null result
                // from FileUtil, a missing key, or a value such as TRUE leaves logging off,
                // because TextUtils.equals is case-sensitive.
                if (properties != null && properties.containsKey("logConfig") && TextUtils.equals("true", properties.getProperty("logConfig"))) {
                    befLogEnabled = true;
                }
            }
        }
        return befLogEnabled;
    }

    public static void initLogger(boolean befLogEnabled, LogAdapter logAdapter) {
        // Evaluated once and captured by the adapter, so creating or deleting the config file
        // later has no effect until initLogger runs again.
        final boolean finalLogEnable = isLogEnabled(befLogEnabled);
        // Hides thread info and the call-stack section (methodCount 0) and sets POPNEWS as the tag
        // the console adapter prints under.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(7).tag(POPNEWS).build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Gives the same answer for every priority and tag, so the console adapter is
                // either fully on or fully off.
                return finalLogEnable;
            }
        });
        // The caller's adapter gets no gating here; whether it logs depends on its own isLoggable.
        // Each initLogger call appends both adapters again, so calling it twice duplicates every
        // entry.
        Logger.addLogAdapter(logAdapter);
    }


}
