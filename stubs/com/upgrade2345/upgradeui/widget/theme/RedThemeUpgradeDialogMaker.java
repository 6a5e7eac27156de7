/*
 * Stand-in for the maker's upgrade SDK (com.upgrade2345, not served): the red-themed upgrade
 * dialog's maker. The stand-in's check always finds the app current, so no dialog is made; the
 * maker has no view of its own to hand out.
 */
package com.upgrade2345.upgradeui.widget.theme;

import android.view.View;

public class RedThemeUpgradeDialogMaker {

    /** The dialog's "ignore this version" view. */
    public View getIgnoreVersionView() {
        return null;
    }
}
