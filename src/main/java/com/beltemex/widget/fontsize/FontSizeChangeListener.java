package com.beltemex.widget.fontsize;

/**
 * Told by FontSizeManager when the news pages' font level changes.
 */
public interface FontSizeChangeListener {
    void onFontSizeLevelChange(int newFontLevel);
}
