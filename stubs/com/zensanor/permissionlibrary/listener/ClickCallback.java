/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: told of a
 * tap on a view of its screens (through ClickDelegate).
 */
package com.zensanor.permissionlibrary.listener;

import android.view.View;

public interface ClickCallback {

    void onViewClick(View v);
}
