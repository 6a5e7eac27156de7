/*
 * Stand-in for the plugin host library (outside code, not served): keeps one client per
 * registered plugin. Nothing is downloaded or loaded; the ad plugin's work is done by the ad SDK
 * stand-in itself.
 */
package com.galdetix.host.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class PluginManager {
    private static Application application;
    private static final Map<String, PluginClient> clients = new HashMap<>();

    private PluginManager() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static synchronized PluginClient registerPlugin(Project project) {
        if (application == null) {
            throw new IllegalStateException("PluginManager.init was not called");
        }
        PluginClient client = clients.get(project.getPackageName());
        if (client == null) {
            client = new PluginClient(application, project);
            clients.put(project.getPackageName(), client);
        }
        return client;
    }
}
