/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: colours the status bar of
 * an SDK screen.
 */
package com.zendevan;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarManager {

    private final Activity activity;
    private int color;

    public StatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
