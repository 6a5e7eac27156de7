/*
 * Keeps the app-wide font size level in a lazily created singleton. The level is persisted through
 * PopNewsCacheUtil under the FontSize key, and each applied change is pushed to registered
 * listeners. Reads go through getFontLevel, which loads the stored level on first use and keeps it
 * in range; writes go through applyFontLevel. The class also decides, once, whether a font-size
 * guide should be shown, based on the level found at first load while the guide was still unshown.
 */
package com.beltemex.widget.fontsize;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体大小设置管理器
 */
public class FontSizeManager {
    private final static String TAG = "FontSizeManager";
    /**
     * Sentinel meaning no level has been loaded yet; both level fields start at it so that the
     * first read triggers loadFontLevel.
     */
    private final static int UNSET_LEVEL = -1;
    private volatile static FontSizeManager instance;

    /**
     * Read once when the singleton is created; after that only shouldShowGuide changes it in
     * memory.
     */
    private boolean fontSizeGuideShown = PopNewsCacheUtil.getBoolean("key_font_size_guide_showed", false);
    private int guideFontLevel = UNSET_LEVEL;
    private int fontLevel = UNSET_LEVEL;
    private List<FontSizeChangeListener> listeners = new ArrayList<>();

    private synchronized void notifyFontSizeChanged(int level) {
        this.fontLevel = level;
        for (FontSizeChangeListener listener : listeners) {
            listener.onFontSizeLevelChange(level);
        }
    }

    private void loadFontLevel() {
        fontLevel = PopNewsCacheUtil.getInt("FontSize", 0);
        // Records the first loaded level as the guide baseline, and only while the guide is
        // unshown, so later changes by the user do not alter it.
        if (!fontSizeGuideShown && guideFontLevel == UNSET_LEVEL) {
            // 如果字体大小引导弹窗未被弹出时，将当前的字体等级记录为引导时的字体等级
            guideFontLevel = fontLevel;
        }
    }

    public static FontSizeManager getInstance() {
        if (instance == null) {
            synchronized (FontSizeManager.class) {
                if (instance == null) {
                    // The volatile field plus a second null check under the lock mean only one
                    // instance is created across threads.
                    instance = new FontSizeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(FontSizeChangeListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(FontSizeChangeListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public int clampLevel(int level) {
        int maxFontLevel = FontSizeScale.LARGE.getFontLevel();
        int minFontLevel = FontSizeScale.SMALL.getFontLevel();
        // Bounds the level to SMALL..LARGE, unlike applyFontLevel, which also accepts VERY_LARGE.
        return level > maxFontLevel ? maxFontLevel : level < minFontLevel ? minFontLevel : level;
    }

    public void setFontLevel(int level) {
        applyFontLevel(level, true);
    }

    /**
     * 获取字体缩放大小
     */
    public float getFontScale() {
        int fontLevel = getFontLevel();
        return scaleForLevel(fontLevel);
    }

    /**
     * 获取指定字体大小对应的缩放比例
     */
    public float scaleForLevel(int fontLevel) {
        // Keyed by literal numbers rather than the enum; any unlisted value, such as 0 or 6, falls
        // through to the STANDARD scale.
        switch (fontLevel) {
            case 1://small
                return FontSizeScale.SMALL.getScale();
            case 3: //big
                return FontSizeScale.BIG.getScale();
            case 4://large
                return FontSizeScale.LARGE.getScale();
            case 5://very large
                return FontSizeScale.VERY_LARGE.getScale();
            case 2:
            default:
                return FontSizeScale.STANDARD.getScale();
        }

    }

    public void applyFontLevel(int fontLevel, boolean notifyChanges) {
        // Out-of-range levels are dropped silently: nothing is stored and no listener is notified.
        if (fontLevel < FontSizeScale.SMALL.getFontLevel() || fontLevel > FontSizeScale.VERY_LARGE.getFontLevel()) {
            return;
        }
        this.fontLevel = fontLevel;
        PopNewsCacheUtil.putInt("FontSize", fontLevel);
        notifyFontSizeChanged(fontLevel);
    }

    /**
     * 是否需要展示字体引导弹窗
     */
    public boolean shouldShowGuide() {
        if (fontSizeGuideShown) {
            return false;
        }
        if (guideFontLevel == UNSET_LEVEL) {
            loadFontLevel();
        }
        // A stored level of 0, the default when nothing was saved, makes this false.
        boolean result = (guideFontLevel > 0 && guideFontLevel != FontSizeScale.STANDARD.getFontLevel());
        if (result) {
            fontSizeGuideShown = true;
        }
        // The guide is marked shown in storage even when result is false, so after a restart a new
        // instance returns false at the first check.
        PopNewsCacheUtil.putBoolean("key_font_size_guide_showed", true);
        return result;
    }

    public int getFontLevel() {
        if (fontLevel == UNSET_LEVEL) {
            loadFontLevel();
        }
        if (fontLevel < FontSizeScale.SMALL.getFontLevel() || fontLevel > FontSizeScale.VERY_LARGE.getFontLevel()) {
            fontLevel = FontSizeScale.STANDARD.getFontLevel();
        }
        // A VERY_LARGE level is lowered to LARGE and written back, so this method never returns
        // VERY_LARGE, even after applyFontLevel stored it.
        if (fontLevel >= FontSizeScale.VERY_LARGE.getFontLevel()) {
            fontLevel = FontSizeScale.LARGE.getFontLevel();
            PopNewsCacheUtil.putInt("FontSize", fontLevel);
        }
        return fontLevel;
    }
}
