/*
 * Stand-in for the news plugin SDK's plugin loader, which no registry serves. The news code is
 * part of this app, so every plugin's classes come from the app's own class loader.
 */
package com.teltetec.pluginsdk.plugin;

public class PluginManager {

    /** One loaded plugin. */
    public static class Plugin {
        private final String name;

        Plugin(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ClassLoader getClassLoader() {
            return PluginManager.class.getClassLoader();
        }
    }

    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public Plugin getPlugin(String name) {
        return new Plugin(name);
    }
}
