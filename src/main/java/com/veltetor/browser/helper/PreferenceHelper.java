package com.veltetor.browser.helper;

import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * Browser flags kept once per app version.
 */
public class PreferenceHelper {
    private static final String KEY_ASSET_RULES_VERSION = "browser_asset_rules_version";
    private static final String KEY_USER_RULES_VERSION = "browser_jump_user_rules_version";

    /**
     * True once for each app version (the first run included): the rule files that version ships
     * in its assets are then copied.
     */
    public static boolean isAssetCopyNeeded() {
        return markVersion(KEY_ASSET_RULES_VERSION);
    }

    /**
     * True once for each app version: the user's app-jump choices of an older version are dropped.
     */
    public static boolean shouldResetUserRules() {
        return markVersion(KEY_USER_RULES_VERSION);
    }

    private static boolean markVersion(String key) {
        int version = AppConfig.VERSION_CODE;
        if (PopNewsCacheUtil.getInt(key, -1) == version) {
            return false;
        }
        PopNewsCacheUtil.putInt(key, version);
        return true;
    }
}
