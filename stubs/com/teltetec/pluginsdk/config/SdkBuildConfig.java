/*
 * Stand-in for the news plugin SDK, which no registry serves: the name the news plugin is known by.
 */
package com.teltetec.pluginsdk.config;

public class SdkBuildConfig {

    public static final String PLUGIN_NAME = "news";
}
