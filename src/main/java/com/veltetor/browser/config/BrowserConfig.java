/*
 * Reads the stored user-agent mode from the app's cache on every check, so a change there shows at
 * the next call; with nothing stored the mode reads as system.
 */
package com.veltetor.browser.config;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * The browser's user-agent mode: the WebView's own agent (system), desktop or iPhone.
 */
public class BrowserConfig {
    private static final String KEY_USER_AGENT_MODE = "browser_user_agent_mode";
    public static final int USER_AGENT_SYSTEM = 0;
    public static final int USER_AGENT_DESKTOP = 1;
    public static final int USER_AGENT_IPHONE = 2;

    /**
     * A stored value other than the three constants makes all three checks return false.
     */
    private static int getUserAgentMode() {
        return PopNewsCacheUtil.getInt(KEY_USER_AGENT_MODE, USER_AGENT_SYSTEM);
    }

    public static boolean isSystemUserAgentMode() {
        return getUserAgentMode() == USER_AGENT_SYSTEM;
    }

    public static boolean isDesktopUserAgentMode() {
        return getUserAgentMode() == USER_AGENT_DESKTOP;
    }

    public static boolean isIphoneUserAgentMode() {
        return getUserAgentMode() == USER_AGENT_IPHONE;
    }
}
