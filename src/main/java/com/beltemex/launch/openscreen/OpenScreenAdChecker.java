package com.beltemex.launch.openscreen;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * The open-screen ad's settings, as the start-up config left them in the store: the ad switch and
 * how long the app must have been in the background before a hot start shows the ad again.
 */
public class OpenScreenAdChecker {
    public static final String KEY_AD_SWITCH = "open_screen_ads_switch";
    public static final String KEY_HOT_START_INTERVAL = "open_screen_ads_hot_start_interval";
    /**
     * Five minutes in the background, unless the config says otherwise.
     */
    private static final long DEFAULT_HOT_START_INTERVAL_MS = 5 * 60 * 1000L;

    private static final OpenScreenAdChecker INSTANCE = new OpenScreenAdChecker();

    public static OpenScreenAdChecker getInstance() {
        return INSTANCE;
    }

    /**
     * The switch defaults to 1 (on) when nothing is stored.
     */
    public boolean isCanShowOpenScreenAd() {
        return PopNewsCacheUtil.getInt(KEY_AD_SWITCH, 1) == 1;
    }

    /**
     * @param backgroundMillis time the app spent in the background
     */
    public boolean isOverExtinguishingScreenInterval(long backgroundMillis) {
        return backgroundMillis >= PopNewsCacheUtil.getLong(KEY_HOT_START_INTERVAL, DEFAULT_HOT_START_INTERVAL_MS);
    }
}
