/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: hands a tap
 * on to its ClickCallback, dropping a second tap within 500 ms.
 */
package com.zensanor.permissionlibrary.listener;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;

    private final ClickCallback callback;
    private long lastClickTime;

    public ClickDelegate(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        if (callback != null) {
            callback.onViewClick(v);
        }
    }
}
