/*
 * Loads two bundled typefaces from the application's assets once, when the single instance is
 * first built, and hands them out through getters. A font whose asset file is missing, or any
 * exception while loading, leaves its getter returning null.
 */
package com.seltarel.light2345.baseservice.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.FileUtil;

/**
 * 字体管理
 */

public class FontManager {
    private Typeface dinBoldTypeface;
    private Typeface sfSemiboldTypeface;
    private AssetManager assetManager;

    private FontManager() {
        try {
            assetManager = CommonUtil.getApplication().getAssets();
            // Existence is checked first, so a missing file leaves the field null instead of
            // reaching createFromAsset.
            if (FileUtil.isAssetFileExist(CommonUtil.getApplication(), "fonts/din_cond_bold.ttf")) {
                dinBoldTypeface = Typeface.createFromAsset(assetManager, "fonts/din_cond_bold.ttf");
            }
            if (FileUtil.isAssetFileExist(CommonUtil.getApplication(), "fonts/sf_ui_display_semibold.ttf")) {
                sfSemiboldTypeface = Typeface.createFromAsset(assetManager, "fonts/sf_ui_display_semibold.ttf");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static FontManager instance;

    /**
     * The instance is created on the first call and reused afterwards, so the assets are read only
     * once.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getSfSemiboldTypeface() {
        return sfSemiboldTypeface;
    }

    public Typeface getDinBoldTypeface() {
        return dinBoldTypeface;
    }
}
