package com.zalbevan.shell.support;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * 预热 WebView 的默认 UA。
 */
public class WebUserAgentHelper {

    /**
     * 预热 WebView 默认 UA。
     *
     * @param enable  是否启用预热
     * @param context Context
     */
    public static void warmUserAgent(boolean enable, Context context) {
        if (!enable) {
            return;
        }
        // getDefaultUserAgent exists only from API 17. Its return value is discarded, because only
        // the call itself is wanted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
