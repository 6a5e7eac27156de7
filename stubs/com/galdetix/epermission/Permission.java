/*
 * Stand-in for the EPermission SDK (outside code, not served): permission groups by name.
 */
package com.galdetix.epermission;

import android.Manifest;

public final class Permission {

    public static final class Group {
        public static final String[] CALENDAR = new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
    }
}
