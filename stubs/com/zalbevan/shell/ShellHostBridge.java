/*
 * Stand-in for the cloud ad SDK's host bridge (outside code, not served): the host's side handed
 * to the ad plugin, holding the plugin config.
 */
package com.zalbevan.shell;

import com.zalbevan.protocol.IBizHostBridge;

public class ShellHostBridge implements IBizHostBridge {
    private final PluginConfig config;

    public ShellHostBridge(PluginConfig config) {
        this.config = config;
    }

    public PluginConfig getConfig() {
        return config;
    }
}
