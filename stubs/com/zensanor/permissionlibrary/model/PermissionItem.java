/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: one row of
 * the permission page: its icon, title and summary, the runtime permissions it stands for, and
 * whether they are granted.
 */
package com.zensanor.permissionlibrary.model;

import android.graphics.drawable.Drawable;

public class PermissionItem {

    public Drawable icon;
    public String title;
    public String summary;
    public String[] permissions;
    public boolean granted;

    public PermissionItem(String title, String summary, String... permissions) {
        this.title = title;
        this.summary = summary;
        this.permissions = permissions;
    }
}
