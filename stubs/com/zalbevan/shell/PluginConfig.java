/*
 * Stand-in for the cloud ad SDK's plugin config (outside code, not served): what
 * cloud_ad_config.json gives (app id, plugin channel, the raw text) and what init adds.
 */
package com.zalbevan.shell;

public class PluginConfig {
    private final String appId;
    private final String jarChannel;
    private final String rawConfig;
    private String adBuryCode;
    private int pluginVersionCode;
    private String pluginVersionName;

    public PluginConfig(String appId, String jarChannel, String rawConfig) {
        this.appId = appId;
        this.jarChannel = jarChannel;
        this.rawConfig = rawConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getJarChannel() {
        return jarChannel;
    }

    public String getRawConfig() {
        return rawConfig;
    }

    public String getAdBuryCode() {
        return adBuryCode;
    }

    public void setAdBuryCode(String adBuryCode) {
        this.adBuryCode = adBuryCode;
    }

    public void setPluginVersionCode(int pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setPluginVersionName(String pluginVersionName) {
        this.pluginVersionName = pluginVersionName;
    }
}
