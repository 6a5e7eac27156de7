/*
 * Stand-in for the cloud ad SDK's core (outside code, not served): holds the plugin client and
 * the config flags the host sets.
 */
package com.zalbevan.shell;

import com.galdetix.host.library.PluginClient;

import java.util.HashMap;
import java.util.Map;

public final class ShellCore {
    private static PluginClient pluginClient;
    private static final Map<String, Boolean> configFlags = new HashMap<>();

    private ShellCore() {
    }

    public static void setPluginClient(PluginClient client) {
        pluginClient = client;
    }

    public static boolean isPluginFirstLoad() {
        return pluginClient != null && pluginClient.isFirstLoad();
    }

    public static synchronized void setConfigFlag(String key, boolean value) {
        configFlags.put(key, value);
    }

    public static synchronized boolean getConfigFlag(String key) {
        Boolean value = configFlags.get(key);
        return value != null && value;
    }

    public static void release() {
        pluginClient = null;
    }
}
