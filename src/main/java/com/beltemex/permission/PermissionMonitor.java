package com.beltemex.permission;

import android.app.Activity;

/**
 * Keeps which page is in front, so that a permission asked for can be told by the page that asked.
 */
public class PermissionMonitor {
    private static final PermissionMonitor INSTANCE = new PermissionMonitor();

    private String pageName = "";
    private String pageClassName = "";

    public static PermissionMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity activity, String simpleName, String className) {
        pageName = simpleName;
        pageClassName = className;
    }
}
