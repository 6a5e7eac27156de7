package com.beltemex.popup.inter;

import android.graphics.Rect;

/**
 * Where a bottom tab shows on the window, or null when it does not show.
 */
public interface ITabVisibleCallback {
    Rect getTabVisible();
}
