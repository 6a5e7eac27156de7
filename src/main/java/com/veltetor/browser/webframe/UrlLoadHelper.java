package com.veltetor.browser.webframe;

import android.text.TextUtils;

import com.veltetor.browser.adblock.AdBlockApi;

/**
 * The last address a page navigated to, and whether it is an ad's address by the ad-block rules
 * (the app store is told so when it replaces the app that address downloads).
 */
public class UrlLoadHelper {
    private static volatile String lastUrl;

    public static void recordUrl(String url) {
        lastUrl = url;
    }

    public static boolean isFromAd() {
        String url = lastUrl;
        return !TextUtils.isEmpty(url) && AdBlockApi.getInstance().isUrlBlocked(url, url);
    }
}
