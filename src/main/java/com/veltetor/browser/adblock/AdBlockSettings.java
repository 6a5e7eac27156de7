/*
 * Static on and off switches and block counters for ad blocking, stored in PopNewsCacheUtil.
 * Blocking and the notice default to on when nothing was saved, while the tips flag stays off
 * until markTipsShown. The two counter keys are public so that AdBlockApi and the JavaScript
 * bridge can read and raise them through getCalculateCount and setCalculateCount.
 */
package com.veltetor.browser.adblock;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

public class AdBlockSettings {
    private static final boolean DEFAULT_ENABLED = true;
    private static final String KEY_STATE = "adblock_state";
    /**
     * Per-page count that AdBlockApi raises by one per page and that resetCalculateCount can set
     * back to 0.
     */
    public static final String KEY_SINGLE_CALCULATE = "adblock_single_calculate";
    public static final String KEY_ALL_CALCULATE = "adblock_all_calculate";
    private static final String KEY_NOTICE_STATE = "adblock_notice_state";
    private static final boolean DEFAULT_NOTICE_SHOWN = true;
    private static final String KEY_ADS_BLOCK_TIPS = "ads_block_tips";


    public static boolean isAdBlockEnabled() {
        return PopNewsCacheUtil.getBoolean(KEY_STATE, DEFAULT_ENABLED);
    }

    public static int getAllCalculateCount() {
        return PopNewsCacheUtil.getInt(KEY_ALL_CALCULATE, 0);
    }

    /**
     * A missing key reads as 0, so the first increment stores 1.
     */
    public static int getCalculateCount(String key) {
        return PopNewsCacheUtil.getInt(key, 0);
    }
    public static boolean isNoticeEnabled() {
        return PopNewsCacheUtil.getBoolean(KEY_NOTICE_STATE, DEFAULT_NOTICE_SHOWN);
    }
    public static void resetCalculateCount(String key) {
        PopNewsCacheUtil.putInt(key, 0);
    }
    public static boolean isTipsShown() {
        return PopNewsCacheUtil.getBoolean(KEY_ADS_BLOCK_TIPS, false);
    }
    public static void disableAdBlock() {
        setAdBlockState(false);
    }
    public static void enableAdBlock() {
        setAdBlockState(true);
    }
    public static synchronized void setCalculateCount(int number, String key) {
        PopNewsCacheUtil.putInt(key, number);
    }
    public static void setNoticeState(boolean shown) {
        PopNewsCacheUtil.putBoolean(KEY_NOTICE_STATE, shown);
    }
    public static void markTipsShown() {
        PopNewsCacheUtil.putBoolean(KEY_ADS_BLOCK_TIPS, true);
    }
    public static void enableNotice() {
        setNoticeState(true);
    }
    public static void disableNotice() {
        setNoticeState(false);
    }
    /**
     * Stored under KEY_STATE, the same key isAdBlockEnabled reads.
     */
    public static void setAdBlockState(boolean guided) {
        PopNewsCacheUtil.putBoolean(KEY_STATE, guided);
    }
}
