/*
 * Install callback base that measures how long plugin installation takes and reports it: startTime
 * is fixed when the callback object is created, onSuccess stores the elapsed time, and onReady
 * stores its own elapsed time and posts two events through EventReporter. Subclasses must call
 * super in both methods, or the durations are never recorded.
 */
package com.zalbevan.shell.sdk;

import androidx.annotation.CallSuper;

import com.zalbevan.shell.EventReporter;
import com.zalbevan.shell.ShellCore;
import com.galdetix.host.library.InstallCallback;

import java.util.HashMap;

/**
 * 插件安装回调，上报安装耗时埋点。
 */
public abstract class InstallStatsCallback implements InstallCallback {

    public static final String actionInit = "init";
    public static final String keyAcode = "acode";
    public static final String keyType = "type";
    public static final String keyAction = "action";
    public static final String keyAtime = "atime";
    public static final String keyDuration = "duration";
    public static final String keyPluginFirstLoad = "pluginFirstLoad";

    /**
     * Set when the callback object is constructed, so the durations include everything from that
     * point on.
     */
    private final long startTime = System.currentTimeMillis();
    private long initDuration;
    private long successDuration;

    private HashMap<String, Object> buildInitEvent() {
        HashMap<String, Object> fields = new HashMap<>(5);
        // Code 1 tags the event carrying the onReady duration; the success event below uses 2.
        fields.put(keyAcode, 1);
        fields.put(keyType, 48);
        fields.put(keyAction, actionInit);
        fields.put(keyAtime, System.currentTimeMillis());
        fields.put(keyDuration, initDuration);
        fields.put(keyPluginFirstLoad, ShellCore.isPluginFirstLoad());
        return fields;
    }

    private HashMap<String, Object> buildSuccessEvent() {
        HashMap<String, Object> fields = new HashMap<>(5);
        fields.put(keyAcode, 2);
        fields.put(keyType, 48);
        fields.put(keyAction, actionInit);
        fields.put(keyAtime, System.currentTimeMillis());
        fields.put(keyDuration, successDuration);
        fields.put(keyPluginFirstLoad, ShellCore.isPluginFirstLoad());
        return fields;
    }


    @Override
    @CallSuper
    public void onReady() {
        // 记录从创建回调到 onReady 的耗时
        initDuration = System.currentTimeMillis() - startTime;
        EventReporter eventReporter = new EventReporter();
        // The success event is posted first; if onSuccess has not run by now, its duration is
        // still 0.
        eventReporter.postCommonTrrsEvent(buildSuccessEvent());
        eventReporter.postCommonTrrsEvent(buildInitEvent());
    }

    @Override
    @CallSuper
    public void onSuccess() {
        // 记录从创建回调到 onSuccess 的耗时
        successDuration = System.currentTimeMillis() - startTime;
    }
}
