/*
 * Stand-in for the maker's environment-switch tool (com.galdetix.env, outside code, not served):
 * keeps which server environment each registered project uses ("online" unless one was chosen),
 * stored in the app's preferences. The tool's settings screen is not part of the stand-in, so
 * openEnvSettings shows nothing.
 */
package com.galdetix.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnvSwitcher {

    public static final String ENV_ONLINE = "online";
    private static final String PREFS = "env_switcher";

    private static final Map<String, String> projects = new LinkedHashMap<>();
    private static SharedPreferences prefs;

    public static void init(Application app, EnvSwitcherConfig config) {
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers a project under its shown name.
     */
    public static void register(String name, String projectName) {
        projects.put(projectName, name);
    }

    /**
     * The environment chosen for the project; "online" before init or when none was chosen.
     */
    public static String getProjectEnv(String projectName) {
        SharedPreferences p = prefs;
        return p == null ? ENV_ONLINE : p.getString(projectName, ENV_ONLINE);
    }

    public static boolean isOnline(String env) {
        return ENV_ONLINE.equals(env);
    }

    public static void openEnvSettings() {
    }
}
