/*
 * Stand-in for the plugin host library (outside code, not served): one registered plugin. There is
 * no plugin file to fetch, so install reports success and readiness on the main thread. Whether
 * this is the plugin's first load on the device is kept in the app's preferences.
 */
package com.galdetix.host.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, install fetches nothing and never calls onFailed: it posts onSuccess then onReady
 * to the main thread, and keeps first load per package name and version code in private
 * preferences, so a new version code counts as a first load again.
 */
public class PluginClient {
    private final Application application;
    private final Project project;
    private final Map<String, Object> hostBridges = new HashMap<>();
    private OnStatisticListener statisticListener;
    private boolean usePackageCache = true;
    private boolean firstLoad;
    private long updateInterval;

    PluginClient(Application application, Project project) {
        this.application = application;
        this.project = project;
    }

    public void setOnStatisticListener(OnStatisticListener listener) {
        statisticListener = listener;
    }

    public void setUsePackageCache(boolean usePackageCache) {
        this.usePackageCache = usePackageCache;
    }

    public void putHostBridge(String key, Object bridge) {
        hostBridges.put(key, bridge);
    }

    public Object getHostBridge(String key) {
        return hostBridges.get(key);
    }

    public void checkUpdateInterval(long interval) {
        updateInterval = interval;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void install(final InstallCallback callback) {
        SharedPreferences sp = application.getSharedPreferences("plugin_host", Context.MODE_PRIVATE);
        String key = "installed_" + project.getPackageName() + "_" + project.getVersionCode();
        firstLoad = !sp.getBoolean(key, false);
        sp.edit().putBoolean(key, true).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statisticListener != null) {
                    Map<String, Object> fields = new HashMap<>();
                    fields.put("plugin", project.getName());
                    fields.put("version", project.getVersionName());
                    fields.put("firstLoad", firstLoad);
                    statisticListener.onStatistic("install", fields);
                }
                if (callback != null) {
                    callback.onSuccess();
                    callback.onReady();
                }
            }
        });
    }

    public interface OnStatisticListener {
        void onStatistic(String event, Map<String, Object> fields);
    }
}
