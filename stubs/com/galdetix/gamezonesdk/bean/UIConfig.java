/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the host's look for the game pages' title bar; 0 or null keeps the SDK's own.
 */
package com.galdetix.gamezonesdk.bean;

import android.graphics.drawable.Drawable;

public class UIConfig {
    private int backgroundColor;
    private int titleTextColor;
    private Drawable backDrawable;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public Drawable getBackDrawable() {
        return backDrawable;
    }
}
