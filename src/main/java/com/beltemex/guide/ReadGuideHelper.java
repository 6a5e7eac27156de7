package com.beltemex.guide;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * The feed's read guide (pointing a new user at an article) is shown once.
 */
public class ReadGuideHelper {

    private static final String KEY_READ_GUIDE_SHOWN = "key_read_guide_shown";

    private ReadGuideHelper() {
    }

    public static boolean canShowReadGuide() {
        return !PopNewsCacheUtil.getBoolean(KEY_READ_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        PopNewsCacheUtil.putBoolean(KEY_READ_GUIDE_SHOWN, true);
    }
}
