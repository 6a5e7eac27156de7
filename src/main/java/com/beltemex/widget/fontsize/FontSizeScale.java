package com.beltemex.widget.fontsize;

/**
 * The news pages' font levels, 1 (small) to 5 (very large), and the text scale of each.
 */
public enum FontSizeScale {
    SMALL(1, 0.9f),
    STANDARD(2, 1.0f),
    BIG(3, 1.1f),
    LARGE(4, 1.2f),
    VERY_LARGE(5, 1.3f);

    private final int fontLevel;
    private final float scale;

    FontSizeScale(int fontLevel, float scale) {
        this.fontLevel = fontLevel;
        this.scale = scale;
    }

    public int getFontLevel() {
        return fontLevel;
    }

    public float getScale() {
        return scale;
    }
}
